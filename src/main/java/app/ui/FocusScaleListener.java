/*
 * Lifts and enlarges a view while it has focus and restores it when focus leaves. Modes 0 to 3 run
 * the same inline animation. Modes 4, 5 and 6, and any other value, delegate to MainActivity's
 * static lift helpers, passing the view and focus flag unchanged.
 */
package app.ui;

import android.view.View;

import com.selreno.mlauncher.activity.MainActivity;

public final class FocusScaleListener implements View.OnFocusChangeListener {

    public final int mode;



    public FocusScaleListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                if (hasFocus) {
                    // Gaining focus moves the view 10 pixels up and scales it to 110 percent over
                    // 200 ms. Losing focus animates both back to rest.
                    v.animate().translationY(-10.0f).scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    v.animate().translationY(0).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }

                break;
            case 1:
                if (hasFocus) {
                    v.animate().translationY(-10.0f).scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    v.animate().translationY(0).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }

                break;
            case 2:

                if (hasFocus) {
                    v.animate().translationY(-10.0f).scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    v.animate().translationY(0).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }
                break;
            case 6:
                MainActivity.liftOnFocusThird(v, hasFocus);
                break;
            // Placing default mid-switch changes nothing: Java still matches the numbered cases 3,
            // 4 and 5 below, so only values outside 0 to 6 reach liftOnFocusAlt.
            default:
                MainActivity.liftOnFocusAlt(v, hasFocus);
                break;
            case 3:
                if (hasFocus) {
                    v.animate().translationY(-10.0f).scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
                } else {
                    v.animate().translationY(0).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                }

                break;
            case 4:
                MainActivity.liftOnFocus(v, hasFocus);
                break;
            case 5:
                MainActivity.liftOnFocusFourth(v, hasFocus);
                break;
        }
    }
}
