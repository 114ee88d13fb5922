/*
 * Shows a full-screen guide overlay with one of four step layouts at a time, moving between steps
 * on main-thread timers from ThreadUtil. showGuideStep() records the step in the static guideStep
 * and cancels pending timers. It then shows that step's layout, writes boolean flags to MMVK or
 * Prefs, and schedules a hide task that hides the overlay and later runs the next step. Step 1
 * leads to step 2, steps 2 and 3 both lead to step 4, and step 4 schedules nothing. showHint() is
 * a separate path: it shows step 1's layout and reports -1 to the listener when 3000 ms pass or
 * the container is touched while visible.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wk.wallpaper.R;
import com.wk.wallpaper.databinding.ViewUserGuideRealBinding;
import com.wk.wallpaper.utils.MMVK;

import org.jetbrains.annotations.NotNull;

import unnamed.StringDecoder;
import unnamed.Prefs;
import unnamed.ThreadUtil;

public class LazyUserGuideView extends ConstraintLayout {

    // Step of the guide currently shown (1 to 4)
    private static int guideStep = 0;
    private ViewUserGuideRealBinding binding;

    /**
     * Times in milliseconds. longDelay is how long steps 2 and 3 stay on screen before their hide
     * task runs; shortDelay is the gap between that hide and the next step.
     */
    public int longDelay = 4000;
    public int shortDelay = 2000;

    /**
     * When this is true at hide time, the next step runs immediately instead of after shortDelay;
     * each showGuideStep() resets it to false.
     */
    public boolean canceled = false;

    public LazyUserGuideView(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public LazyUserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LazyUserGuideView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = ViewGroup.inflate(context, R.layout.view_user_guide_real, this);
        binding = ViewUserGuideRealBinding.bind(view);
    }

    /**
     * The Runnables are stored in fields so hideAll() can remove the exact instances it scheduled;
     * a fresh method reference would be a different object and would not be removed.
     */
    private Runnable step2Action = this::showStep2;
    private Runnable step3Action = this::showStep3;
    private Runnable step4Action = this::showStep4;

    /**
     * Holds only the latest hide task, because makeHideTask() overwrites it; hideAll() can
     * therefore cancel only that one.
     */
    private Runnable hideTask;

    private void showStep2() {
        showGuideStep(2);
    }

    private void showStep3() {
        showGuideStep(3);
    }

    private void showStep4() {
        showGuideStep(4);
    }

    private void hideAll() {
        ThreadUtil.removeCallbacks(hideTask);
        ThreadUtil.removeCallbacks(step2Action);
        ThreadUtil.removeCallbacks(step3Action);
        ThreadUtil.removeCallbacks(step4Action);
        setVisibility(INVISIBLE);
        binding.guideContainer.setVisibility(INVISIBLE);
    }

    // Hides the guide, then runs the next step right away if canceled, otherwise after shortDelay
    private Runnable makeHideTask(Runnable action) {
        hideTask = new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                if (canceled) {
                    ThreadUtil.runOnMain(action);
                } else {
                    ThreadUtil.runOnMainDelayed(action, shortDelay);
                }
            }
        };
        return hideTask;
    }

    private void showGuideStep(int step) {
        guideStep = step;
        // Cancelling first stops timers left by the previous step from firing into this one; it
        // also leaves the overlay invisible, which step 4's early return relies on.
        hideAll();
        if (step == 1) {
            binding.layoutStep1.setVisibility(VISIBLE);
            binding.layoutStep2.setVisibility(GONE);
            binding.layoutStep3.setVisibility(GONE);
            binding.layoutStep4.setVisibility(GONE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            Prefs.putBoolean(StringDecoder.decode(""), true);
            // Step 1 stays for 1000 ms, then hides, and step 2 follows after shortDelay, so with
            // the defaults step 2 appears about 3000 ms after step 1.
            ThreadUtil.runOnMainDelayed(makeHideTask(step2Action), 1000);
        } else if (step == 2) {
            binding.layoutStep1.setVisibility(GONE);
            binding.layoutStep2.setVisibility(VISIBLE);
            binding.layoutStep3.setVisibility(GONE);
            binding.layoutStep4.setVisibility(GONE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            // Step 2 goes straight to step 4: with the defaults, 4000 ms on screen plus a 2000 ms
            // gap.
            ThreadUtil.runOnMainDelayed(makeHideTask(step4Action), longDelay);
        } else if (step == 3) {
            binding.layoutStep1.setVisibility(GONE);
            binding.layoutStep2.setVisibility(GONE);
            binding.layoutStep3.setVisibility(VISIBLE);
            binding.layoutStep4.setVisibility(GONE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            ThreadUtil.runOnMainDelayed(makeHideTask(step4Action), longDelay);
        } else if (step == 4) {
            // If this flag is already set, the method returns before anything is shown. The
            // overlay stays hidden from hideAll(), canceled is unchanged and the listener is not
            // called.
            if (MMVK.INSTANCE.getBoolean(StringDecoder.decode(""))) {
                return;
            }
            binding.layoutStep1.setVisibility(GONE);
            binding.layoutStep2.setVisibility(GONE);
            binding.layoutStep3.setVisibility(GONE);
            binding.layoutStep4.setVisibility(VISIBLE);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
            // Step 4 schedules no hide task, so the timed chain ends here.
            MMVK.INSTANCE.putBoolean(StringDecoder.decode(""), true);
        }
        setVisibility(VISIBLE);
        binding.guideContainer.setVisibility(VISIBLE);
        canceled = false;
        // guideStep equals step at this point, so the listener receives every step value up to 4.
        // It must be set before any step runs, or this call throws NullPointerException.
        if (guideStep <= 4) {
            listener.onStateChanged(step);
        }
        // At step 4 the overlay is set to GONE right after the VISIBLE calls above, so that step
        // leaves only its flags and the listener callback behind.
        if (guideStep >= 4) {
            setVisibility(GONE);
        }
    }

    private OnGuideStateListener listener;

    public void setListener(OnGuideStateListener listener) {
        this.listener = listener;
    }

    public void showHint(boolean isLeftRight, boolean hideNext) {
        // When isLeftRight is false, the layout keeps its own animation and hint text; hideNext
        // only hides layoutNext.
        if (isLeftRight) {
            binding.lottieGuide.setAnimation(R.raw.guide_left_right);
            binding.tvGuideHint.setText(StringDecoder.decode(""));
        }
        binding.layoutStep1.setVisibility(VISIBLE);
        if (hideNext) binding.layoutNext.setVisibility(GONE);
        binding.layoutStep2.setVisibility(GONE);
        binding.layoutStep3.setVisibility(GONE);
        binding.layoutStep4.setVisibility(GONE);

        ThreadUtil.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Reports -1 only if the overlay is still visible, so a touch that already
                // dismissed it does not trigger a second report.
                if (getVisibility() == VISIBLE) {
                    listener.onStateChanged(-1);
                    LazyUserGuideView.this.setVisibility(GONE);
                }
            }
        }, 3000);

        binding.guideContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (LazyUserGuideView.this.getVisibility() == VISIBLE) {
                    listener.onStateChanged(-1);
                    LazyUserGuideView.this.setVisibility(GONE);
                    // Returning true consumes the touch that dismisses the overlay.
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * cmd is a step number from showGuideStep(), or -1 when the showHint() overlay is dismissed by
     * timeout or touch.
     */
    public interface OnGuideStateListener {
        void onStateChanged(int cmd);
    }
}
