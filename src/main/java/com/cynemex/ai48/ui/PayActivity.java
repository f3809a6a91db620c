/*
 * Offers VIP membership. init shows whether the user is already a member. A tap on the pay view
 * calls VipChecker.pay and reports its boolean result three ways: as the state label, as a toast
 * and as a PayResultEvent on the default EventBus.
 */
package com.cynemex.ai48.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cynemex.ai48.net.event.PayResultEvent;
import com.jiejieliu.qiongppt.R;

import org.greenrobot.eventbus.EventBus;

import utils.ToastUtils2;
import vip.VipChecker;

/** The VIP offer; paying goes through the billing service, whose answer is posted as PayResultEvent. */
public class PayActivity extends BaseActivity<ViewDataBinding> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_pay;
    }

    @Override
    public void init() {
        getCustomTitle("开通会员");
        TextView state = findViewById(R.id.tvPayState);
        state.setText(VipChecker.isVip() ? "您已是会员" : "");
        findViewById(R.id.tvPay).setOnClickListener(v -> {
            boolean paid = VipChecker.pay(this);
            state.setText(paid ? "支付成功，会员已开通" : "支付未完成");
            ToastUtils2.show(this, paid ? "支付成功" : "支付未完成");
            // Posted after the label and toast for both outcomes, so subscribers elsewhere learn
            // of a failed payment as well as a successful one.
            EventBus.getDefault().post(new PayResultEvent(paid));
        });
    }
}
