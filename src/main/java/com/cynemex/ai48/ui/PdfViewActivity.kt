/*
 * Shows a local PDF whose path arrives in the EXTRA_DATA string extra, which startIntent sets.
 * init reads that path, titles the screen with the file name, and hands the same File to pdfView.
 */
package com.cynemex.ai48.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jiejieliu.qiongppt.R
import com.cynemex.ai48.databinding.ActivityPdfBinding
import java.io.File

class PdfViewActivity : BaseActivity<ActivityPdfBinding>() {
    override fun init() {
        url = intent.getStringExtra("EXTRA_DATA").toString()
        // Only the last path segment becomes the title, so a path ending in notes.pdf shows
        // notes.pdf.
        getCustomTitle(File(url).getName())

        viewBinding.pdfView.B(File(url)).f()
    }

    private var url = ""

    override fun initContentView(bundle: Bundle?): Int {
        return R.layout.activity_pdf
    }

    companion object {
        @JvmStatic
        fun startIntent(context: Context, url: String) {
            val intent = Intent(context, PdfViewActivity::class.java)
            intent.putExtra("EXTRA_DATA", url)
            context.startActivity(intent)
        }
    }
}
