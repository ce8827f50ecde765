/*
 * Drives LoginActivity's resend countdown. Each tick stores the remaining millis in the activity
 * and shows the whole seconds left on both the register and bind send-code labels. When the
 * countdown finishes, the activity resets those buttons.
 */
package com.valtavo.msdk.ui;

import android.os.CountDownTimer;

class ResendCountDownTimer extends CountDownTimer{

        final LoginActivity activity;

        ResendCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            activity.countdownMillis = millisUntilFinished;
            // Integer division truncates, so 59500 ms shows 59.
            String countDownText = (millisUntilFinished / 1000) + "秒后重发";
            activity.registerSendCodeText.setText(countDownText);
            activity.bindSendCodeText.setText(countDownText);
        }

        @Override
        public void onFinish() {
            activity.resetSendCodeButtons();
        }

}
