/*
 * Drives the account screens under Robolectric against the local backend and PPT servers from
 * AppTestBase. The tests cover password and one-key login, logout, account cancellation,
 * reporting, password reset, the share code, the mine tab entries, the pay screen, RSA encryption
 * and the image dialog. Each test clicks real views and runs the main looper, then checks toasts,
 * the next started activity, cached credentials and backend records. The helpers open the mine
 * tab, name the activity a click started, build a screen, and press a screen's commit button.
 */
package com.cynemex.ai48;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynemex.ai48.dialog.DialogImg;
import com.cynemex.ai48.net.CacheUtils;
import com.cynemex.ai48.ui.AboutMeActivity;
import com.cynemex.ai48.ui.HttpPrivacy3Activity;
import com.cynemex.ai48.ui.LoginActivity2;
import com.cynemex.ai48.ui.MainActivity;
import com.cynemex.ai48.ui.MineNewFragment;
import com.cynemex.ai48.ui.PasswordHelpActivity;
import com.cynemex.ai48.ui.PayActivity;
import com.cynemex.ai48.ui.ReportActivity;
import com.cynemex.ai48.ui.ResetPassWordActivity;
import com.cynemex.ai48.ui.SettingActivity;
import com.cynemex.ai48.ui.ShareAppActivity;
import com.cynemex.ai48.util.RsaUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jiejieliu.qiongppt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import vip.VipChecker;

/** Jobs 7, 8 and 9: the mine tab, its screens, and the public parts nothing calls yet. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {
    /**
     * The Robolectric application, used here for system services and the cache folder.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * pass runs first so the click guard lets this click through even if an earlier click in the
     * same test was recent. After the click, the fragment is searched for by type, and finding
     * none fails the test.
     */
    private static MineNewFragment mine(MainActivity activity) {
        pass();
        activity.viewBinding.f.performClick();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineNewFragment) return (MineNewFragment) fragment;
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next start
     * after the last one read; null means nothing was started.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * setup runs create, start, post-create, resume and visible, so the screen is fully built,
     * independently of whichever activity asked to start it.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Idling the main looper runs whatever the click posted, so toasts and started activities are
     * in place before the caller checks them.
     */
    private static void commit(android.app.Activity activity) {
        activity.findViewById(R.id.tvCommitNet).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void logsInWithAccountAndPasswordThenLogsOutFromTheMineTab() {
        // Waits until the backend configs are cached, so the screens read real config values.
        waitForConfigs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mine(activity);
        mine.viewBinding.login.performClick();
        // The login entry only starts LoginActivity2, so the login screen itself is built
        // separately below.
        assertEquals(LoginActivity2.class.getName(), started(activity));

        LoginActivity2 login = open(LoginActivity2.class);
        // An empty account is refused before any request is sent, with the account prompt toast.
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etAccount)).setText("user01");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret88");
        login.findViewById(R.id.tvLogin).performClick();
        // The login screen finishes once the backend answers, and waitFor pumps the looper until
        // then.
        waitFor("login", login::isFinishing);
        // The mine fragment built earlier shows the new user without being rebuilt.
        assertEquals("user01", mine.viewBinding.userName.getText().toString());
        assertEquals(View.VISIBLE, mine.viewBinding.accountLayout.getVisibility());
        assertEquals(View.VISIBLE, mine.viewBinding.openVip.getVisibility());
        login.findViewById(R.id.tvForget).performClick();
        assertEquals(ResetPassWordActivity.class.getName(), started(login));

        mine.viewBinding.logout.performClick();
        // Logout first asks for confirmation in a PublicDialog held by the fragment's child
        // manager; tapping yes logs the user out.
        tap(dialog(mine.getChildFragmentManager(), "PublicDialog"), R.id.tvClickYes);
        assertEquals("登录 / 注册", mine.viewBinding.userName.getText().toString());
        // An empty user name in the cached credentials means no one is logged in.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }

    @Test
    public void leavingTheLoginScreenWhileItsLoadDialogShowsClosesIt() {
        waitForConfigs();
        ActivityController<LoginActivity2> controller = Robolectric.buildActivity(LoginActivity2.class).setup();
        LoginActivity2 login = controller.get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("user06");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret88");
        login.findViewById(R.id.tvLogin).performClick();
        // executePendingTransactions commits the load dialog's fragment at once, so it can be
        // found by tag.
        login.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag("LoadDialog"));
        // The screen is destroyed while the request is still out, with its state saved as a real
        // stop would do.
        controller.pause().stop().saveInstanceState(new android.os.Bundle()).destroy();
        assertTrue(login.isDestroyed());
        // The answer still arrives after the screen is gone and stores the user.
        waitFor("login answer", () -> "user06".equals(CacheUtils.getUserPassword().getUserName()));
    }

    @Test
    public void oneKeyLoginWhereSupportedAndTheTokenRefreshedOnResume() {
        waitForConfigs();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM with a line number lets the one-key login run, and that number becomes the
        // user name.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number("13812345678");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MineNewFragment mine = mine(controller.get());
        mine.viewBinding.login.performClick();
        waitFor("one-key login", () -> "13812345678".equals(mine.viewBinding.userName.getText().toString()));
        // oneKey marks credentials that came from one-key login.
        assertTrue(CacheUtils.getUserPassword().oneKey);

        String token = CacheUtils.getLoginData().token;
        // Pausing and resuming MainActivity must bring a new cached token while keeping the same
        // user.
        controller.pause().resume();
        waitFor("token refresh", () -> !token.equals(CacheUtils.getLoginData().token));
        assertEquals("13812345678", CacheUtils.getUserPassword().getUserName());
    }

    @Test
    public void cancelsTheAccountAfterRefusingAnEmptyEntryAndAWrongPassword() {
        // Logs user02 in with pass1234, the password the cancellation below has to match.
        login("user02");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mine(activity);
        mine.viewBinding.cancelAccount.performClick();
        Dialog cancel = dialog(mine.getChildFragmentManager(), "DialogCancel");
        tap(cancel, R.id.tvClickYes);
        // An empty password is refused locally, before any confirmation appears.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) cancel.findViewById(R.id.password)).setText("wrong-one");
        tap(cancel, R.id.tvClickYes);
        // A typed password leads to a second confirmation, a PublicDialog, before the request goes
        // out.
        tap(dialog(mine.getChildFragmentManager(), "PublicDialog"), R.id.tvClickYes);
        waitFor("refusal", () -> "密码错误，注销失败".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong password leaves the user logged in.
        assertEquals("user02", CacheUtils.getUserPassword().getUserName());

        mine.viewBinding.cancelAccount.performClick();
        cancel = dialog(mine.getChildFragmentManager(), "DialogCancel");
        ((EditText) cancel.findViewById(R.id.password)).setText("pass1234");
        tap(cancel, R.id.tvClickYes);
        tap(dialog(mine.getChildFragmentManager(), "PublicDialog"), R.id.tvClickYes);
        waitFor("cancelled", () -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录 / 注册", mine.viewBinding.userName.getText().toString());
    }

    @Test
    public void reportRefusesMissingContactContentAndLoginThenSends() {
        waitForConfigs();
        ReportActivity report = open(ReportActivity.class);
        // The checks run in this order: contact first, then content, then login.
        commit(report);
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        report.viewBinding.etContact.setText("qq 12345");
        // Content made only of spaces counts as empty.
        report.viewBinding.etContent.setText("   ");
        commit(report);
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        report.viewBinding.etContent.setText("生成的内容不准确");
        // The counter shows characters typed out of 200; the eight-character text gives 8/200.
        assertEquals("8/200", report.viewBinding.tvCount.getText().toString());
        commit(report);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // Without a login the screen starts LoginActivity2 instead of sending.
        assertEquals(LoginActivity2.class.getName(), started(report));

        login("user03");
        // Counting the backend's feedback records before and after proves exactly one is added.
        int sent = backend.feedback.size();
        commit(report);
        waitFor("sent", report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, backend.feedback.size());
    }

    @Test
    public void resetPasswordRefusesFourWaysThenShowsTheServersErrorAndResets() {
        waitForConfigs();
        ResetPassWordActivity reset = open(ResetPassWordActivity.class);
        // The help icon opens PasswordHelpActivity.
        reset.viewBinding.imgHelp.performClick();
        assertEquals(PasswordHelpActivity.class.getName(), started(reset));
        commit(reset);
        assertEquals("请输入商户单号", ShadowToast.getTextOfLatestToast());
        reset.viewBinding.etPassWordOrder.setText("4200001234");
        // Five characters is one short of the six-character minimum.
        reset.viewBinding.etPassWordNew.setText("abc12");
        commit(reset);
        assertEquals("请输入6-16位的密码", ShadowToast.getTextOfLatestToast());
        // Six characters with a symbol pass the length rule but fail the letters-and-digits rule.
        reset.viewBinding.etPassWordNew.setText("abc12!");
        commit(reset);
        assertEquals("密码只能输入字母和数字", ShadowToast.getTextOfLatestToast());
        reset.viewBinding.etPassWordNew.setText("abc123");
        // A valid new password whose confirmation differs in one digit.
        reset.viewBinding.etPassWordTure.setText("abc124");
        commit(reset);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        reset.viewBinding.etPassWordTure.setText("abc123");
        commit(reset);
        // With valid input the request reaches the backend, which has no order 4200001234 yet. Its
        // error message is shown and the screen stays open.
        waitFor("server error", () -> "未找到该商户单号的订单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        // Once the order is registered for user04, the same input succeeds and the screen
        // finishes.
        backend.addOrder("4200001234", "user04");
        commit(reset);
        waitFor("reset", reset::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareCodeDecodesToTheDownloadAddress() throws Exception {
        waitForConfigs();
        ShareAppActivity share = open(ShareAppActivity.class);
        // The code image loads in the background, so the test waits until the view holds a bitmap.
        waitFor("code image", () -> share.viewBinding.ivCodImage.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) share.viewBinding.ivCodImage.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The bitmap's ARGB pixels feed ZXing's reader, which decodes the code back to its text.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        String address = CacheUtils.getConfig("app_download_url", "");
        assertEquals(address, text);

        share.viewBinding.tvShareUrl.performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The started intent is the chooser, and the share intent sits inside it as EXTRA_INTENT.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(address));
    }

    @Test
    public void mineEntriesSettingsAboutAndAgreementPages() {
        waitForConfigs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mine(activity);
        // entries and screens are parallel arrays: each entry must start the screen at the same
        // index. Feedback and customer service both open ReportActivity, and both agreement
        // entries open HttpPrivacy3Activity.
        View[] entries = {mine.viewBinding.settings, mine.viewBinding.shareApp, mine.viewBinding.userAgreement,
                mine.viewBinding.feedback, mine.viewBinding.customerService, mine.viewBinding.aboutUs, mine.viewBinding.privacyPolicy};
        Class<?>[] screens = {SettingActivity.class, ShareAppActivity.class, HttpPrivacy3Activity.class,
                ReportActivity.class, ReportActivity.class, AboutMeActivity.class, HttpPrivacy3Activity.class};
        for (int i = 0; i < entries.length; i++) {
            // started removes each start it reads, so each check sees only the start from its own
            // click.
            entries[i].performClick();
            assertEquals(screens[i].getName(), started(activity));
        }

        SettingActivity settings = open(SettingActivity.class);
        settings.viewBinding.tvFaSong.performClick();
        assertEquals(ReportActivity.class.getName(), started(settings));
        settings.viewBinding.tvPayServiceProtocol.performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        // The agreement page is built from the intent the settings screen started, so it gets the
        // same extras.
        HttpPrivacy3Activity page = Robolectric.buildActivity(HttpPrivacy3Activity.class, agreement).setup().get();
        assertEquals("付费服务协议", ((TextView) page.findViewById(R.id.mTitle)).getText().toString());
        // The page's WebView must load the pay_agreement_url config.
        assertEquals(CacheUtils.getConfig("pay_agreement_url", ""),
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        AboutMeActivity about = open(AboutMeActivity.class);
        assertEquals("AI PPT助手", about.viewBinding.c.getText().toString());
        assertEquals("800000001", about.viewBinding.d.getText().toString());
    }

    @Test
    public void vipOpensPayWhichStaysUnpaid() {
        login("user05");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineNewFragment mine = mine(activity);
        mine.viewBinding.openVip.performClick();
        assertEquals(PayActivity.class.getName(), started(activity));
        PayActivity pay = open(PayActivity.class);
        // Without a finished payment the state text reads as unpaid, the user stays non-VIP, the
        // AI tool stays locked and the open VIP entry stays visible.
        pay.findViewById(R.id.tvPay).performClick();
        assertEquals("支付未完成", ((TextView) pay.findViewById(R.id.tvPayState)).getText().toString());
        assertFalse(VipChecker.isVip());
        assertFalse(CacheUtils.canUse(com.cynemex.ai48.net.constants.FeatureEnum.AI_TOOL));
        assertEquals(View.VISIBLE, mine.viewBinding.openVip.getVisibility());
    }

    @Test
    public void rsaEncryptsOneBlockAndRefusesTooLongInput() throws Exception {
        String cipher = RsaUtils.encrypt("user05:pass1234");
        // A 256-byte ciphertext is a single block of a 2048-bit key.
        assertEquals(256, Base64.decode(cipher, Base64.DEFAULT).length);
        // The same text encrypts differently each time, which shows that the padding is
        // randomized.
        assertNotEquals(cipher, RsaUtils.encrypt("user05:pass1234"));
        try {
            // 246 NUL characters replaced by 'a' make a 246-byte ASCII string, which must be
            // refused as too long for one block.
            RsaUtils.encrypt(new String(new char[246]).replace('\0', 'a'));
            fail("input longer than the key takes was encrypted");
        } catch (javax.crypto.IllegalBlockSizeException expected) {
        }
    }

    @Test
    public void dialogImgShowsItsPicture() throws Exception {
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid colour means any pixel can be checked against one value.
        bitmap.eraseColor(0xFF1391FF);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogImg dialog = new DialogImg();
        // imagePath is set before show, so the dialog has it when it builds its view.
        dialog.imagePath = picture.getAbsolutePath();
        dialog.show(activity.getSupportFragmentManager(), "DialogImg");
        // dialog idles the looper first, so the dialog is shown before imageView is read.
        assertNotNull(dialog(activity, "DialogImg"));
        Bitmap shown = ((BitmapDrawable) dialog.imageView.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // The centre pixel (20, 15) of the 40 by 30 picture keeps its exact colour because PNG is
        // lossless.
        assertEquals(0xFF1391FF, shown.getPixel(20, 15));
        tap(dialog(activity, "DialogImg"), R.id.relClick);
        // After the tap, dialog returns null because the fragment is no longer added.
        assertTrue(dialog(activity, "DialogImg") == null);
    }
}
