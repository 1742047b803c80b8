/*
 * Robolectric tests, with native graphics so that bitmaps hold real pixels, for small helpers: QR
 * generation, size scoring and framing in three modes, the chip outline and font callbacks, and
 * the motion helpers for animation end, settle and swipe dismiss. Each test builds a helper
 * directly, drives it and checks real views or drawables. Timed behaviour is driven by advancing
 * the paused main looper through idle. The tests share only the application context and a
 * 1920x1080 reference screen.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.chip.Chip;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selreno.mlauncher.activity.QRCodeGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.anim.AnimationChain;
import app.chip.ChipDrawable;
import app.chip.ChipOutlineProvider;
import app.chip.FontLoadCallback;
import app.focus.FocusScoreComparator;
import app.focus.ScoredFocusStrategy;
import app.geometry.Size;
import app.motion.AnimationEndListener;
import app.motion.SettleDismissRunnable;
import app.motion.SwipeDismissCommand;

/** QR code, size scoring, chip and motion helpers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    /**
     * Robolectric supplies a fresh application for each test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A 16:9 screen, so sizes with another aspect ratio show how each mode crops, fits or
     * stretches.
     */
    private static final Size SCREEN = new Size(1920, 1080);

    /**
     * Advances the main looper's clock by ms and runs the tasks and animation frames due by then,
     * with no real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void qrCodeBitmapDecodesBackToText() throws Exception {
        ImageView view = new ImageView(ctx);
        // The helper draws into the ImageView; the test then reads back its bitmap and decodes it
        // with ZXing to check that the text survives the round trip.
        QRCodeGenerator.gerarQRCode("MAC: 00:00:5e:00:53:01", view);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // ARGB pixels row by row with stride w, the layout that RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("MAC: 00:00:5e:00:53:01", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void sizesSortBestFirstPerModeAndBoundsCentreTheScaledSize() {
        // Two 16:9 sizes and one 4:3 size; the expected orders differ in every mode, so the
        // comparator must use the strategy's scores.
        List<Size> sizes = Arrays.asList(new Size(3840, 2160), new Size(1280, 720), new Size(1920, 1440));
        String[] expected = {"[1920x1440, 1280x720, 3840x2160]", "[1280x720, 3840x2160, 1920x1440]",
                "[1280x720, 1920x1440, 3840x2160]"};
        // Worked bounds for 1920x1440 on 1920x1080. Mode 0 scales to the screen width and is 1440
        // high, centred at (1080-1440)/2 = -180, so it is cropped evenly above and below. Mode 1
        // scales to height 1080 and width 1920*1080/1440 = 1440, centred with (1920-1440)/2 = 240
        // margins. Mode 2 fills the screen exactly.
        Rect[] bounds = {new Rect(0, -180, 1920, 1260), new Rect(240, 0, 1680, 1080), new Rect(0, 0, 1920, 1080)};
        for (int mode = 0; mode < 3; mode++) {
            ScoredFocusStrategy strategy = new ScoredFocusStrategy(mode);
            List<Size> sorted = new ArrayList<>(sizes);
            sorted.sort(new FocusScoreComparator(strategy, SCREEN));
            assertEquals(expected[mode], sorted.toString());
            assertEquals(bounds[mode], strategy.bounds(new Size(1920, 1440), SCREEN));
        }
    }

    @Test
    public void cropAndFitPenaliseUpscalingStretchDoesNotAndZeroSizeScoresZero() {
        Size half = new Size(960, 540), twice = new Size(3840, 2160);
        // Half size against twice size. Crop gives 0.25*0.5^1.1 ≈ 0.117 against 0.125. Fit gives
        // 0.5^1.1 ≈ 0.467 against 0.5. Stretch gives 0.25 for both, so only crop and fit rank the
        // smaller size lower.
        float[][] halfAndTwice = {{0.25f * (float) Math.pow(0.5, 1.1), 0.125f}, {(float) Math.pow(0.5, 1.1), 0.5f},
                {0.25f, 0.25f}};
        for (int mode = 0; mode < 3; mode++) {
            ScoredFocusStrategy strategy = new ScoredFocusStrategy(mode);
            // A tolerance is needed because the expected values come from pow.
            assertEquals(halfAndTwice[mode][0], strategy.score(half, SCREEN), 1e-4f);
            assertEquals(halfAndTwice[mode][1], strategy.score(twice, SCREEN), 1e-4f);
            // Zero tolerance: a size with no height must score exactly 0 in every mode.
            assertEquals(0.0f, strategy.score(new Size(1920, 0), SCREEN), 0.0f);
        }
    }

    @Test
    public void chipOutlineFollowsItsDrawableAndIsTransparentWithoutOne() {
        Chip chip = new Chip(ctx);
        // The outline radius checked below is expected to equal this 30.
        chip.chipDrawable = new ChipDrawable(Color.BLUE, 30, "Filmes");
        // Bounds are set on the drawable only; the chip itself is never laid out, so the outline
        // must take them from the drawable.
        chip.chipDrawable.setBounds(0, 0, 200, 60);
        Outline outline = new Outline();
        Rect rect = new Rect();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        // getRect returns true only for a rounded-rect outline.
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 200, 60), rect);
        assertEquals(30, outline.getRadius(), 0);
        // Alpha 1 is a fully opaque outline.
        assertEquals(1, outline.getAlpha(), 0);

        // Without a drawable the provider must still fill in the outline, with alpha 0 so that no
        // shadow is cast.
        chip.chipDrawable = null;
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertEquals(0, outline.getAlpha(), 0);
    }

    @Test
    public void fontCallbacksResetChipTextAndRemeasureTheDrawableUnlessSynchronous() {
        Chip chip = new Chip(ctx);
        chip.setText("Antigo");
        chip.chipDrawable = new ChipDrawable(Color.BLUE, 30, "Novo");
        chip.chipDrawable.shouldUseChipText = true;
        // With shouldUseChipText set, even a synchronous retrieval must leave the chip showing the
        // drawable's text.
        new FontLoadCallback(0, chip).onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals("Novo", chip.getText().toString());

        ChipDrawable drawable = new ChipDrawable(Color.BLUE, 10, "A");
        int[] invalidated = {0};
        // setCallback holds the callback weakly; the last check keeps this local reachable.
        Drawable.Callback contador = new Drawable.Callback() {
            @Override public void invalidateDrawable(Drawable who) { invalidated[0]++; }
            @Override public void scheduleDrawable(Drawable who, Runnable what, long when) {}
            @Override public void unscheduleDrawable(Drawable who, Runnable what) {}
        };
        drawable.setCallback(contador);
        // Measured with the one-letter text before chipText changes, so a later remeasure can be
        // detected.
        int width = drawable.getIntrinsicWidth();
        drawable.chipText = "Um texto bem mais longo";
        FontLoadCallback callback = new FontLoadCallback(1, drawable.holder);
        // Variant 1 on a synchronous retrieval must neither remeasure nor invalidate: the width
        // stays that of "A" and the count stays 0.
        callback.onFontRetrieved(Typeface.DEFAULT, true);
        assertEquals(width, drawable.getIntrinsicWidth());
        assertEquals(0, invalidated[0]);

        // The asynchronous retrieval remeasures for the longer text, clears dirty and invalidates
        // exactly once.
        callback.onFontRetrieved(Typeface.DEFAULT, false);
        assertFalse(drawable.holder.dirty);
        assertTrue(drawable.getIntrinsicWidth() > width);
        assertEquals(1, invalidated[0]);

        int longWidth = drawable.getIntrinsicWidth();
        drawable.chipText = "B";
        // A failed retrieval also remeasures, now for "B", and invalidates, which brings the count
        // to 2.
        callback.onFontRetrievalFailed(1);
        assertTrue(drawable.getIntrinsicWidth() < longWidth);
        assertEquals(2, invalidated[0]);
        assertSame(contador, drawable.getCallback());
    }

    @Test
    public void animationEndClearsBehaviourAnimatorOrAdvancesTheChain() {
        HideBottomViewOnScrollBehavior behavior = new HideBottomViewOnScrollBehavior();
        // The 100 ms run ends inside idle(200), so the listener has fired by the time of the
        // check.
        behavior.h = new View(ctx).animate().translationY(100).setDuration(100)
                .setListener(new AnimationEndListener(0, behavior));
        behavior.h.start();
        idle(200);
        assertNull(behavior.h);

        ValueAnimator first = ValueAnimator.ofFloat(0, 1).setDuration(100);
        ValueAnimator second = ValueAnimator.ofFloat(0, 1).setDuration(100);
        List<Animator> started = new ArrayList<>();
        AnimatorListenerAdapter record = new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) { started.add(animation); }
        };
        first.addListener(record);
        second.addListener(record);
        AnimationChain chain = new AnimationChain(first, second);
        // nextAnimator is what the chain will start next, which is first here.
        chain.nextAnimator.start();
        // 500 ms covers both 100 ms runs back to back and would also leave time for first to start
        // a third time if the chain looped on its own.
        idle(500);
        assertEquals(Arrays.asList(first, second), started);
        // Only two starts are recorded, so the chain does not restart by itself; afterwards it
        // points back at first.
        assertSame(first, chain.nextAnimator);
    }

    @Test
    public void settleDismissRunnableRepostsUntilSettlingEnds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(parent);
        // Lets the activity lay out, so the child has real bounds before the drag helper moves it.
        idle(100);
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        // The behaviour's a field gets a drag helper that captures any view; the runnable works
        // through it.
        behavior.a = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override public boolean tryCaptureView(View view, int pointerId) { return true; }
        });
        // Returns true while movement remains, which starts a 300 px settle to the right.
        assertTrue(behavior.a.smoothSlideViewTo(child, 300, 0));
        // A single run takes one settle step and must repost itself instead of finishing the
        // slide.
        new SettleDismissRunnable(behavior, child, true).run();
        assertTrue(child.getLeft() < 300);
        // The reposted runs continue on the looper until the child reaches 300 and the helper goes
        // idle.
        idle(1000);
        assertEquals(300, child.getLeft());
        assertEquals(ViewDragHelper.STATE_IDLE, behavior.a.getViewDragState());
    }

    /** Runs the dismiss command on a 100 px wide view and returns it. */
    private View dismiss(int direction, int layoutDirection, int visibility, boolean performed) {
        // RTL layout direction only takes effect when the application declares RTL support;
        // without this flag the RTL cases would behave as LTR.
        ctx.getApplicationInfo().flags |= ApplicationInfo.FLAG_SUPPORTS_RTL;
        View view = new View(ctx);
        // Left is 0 and width 100, so moving out by one width puts left at +100 or -100.
        view.layout(0, 0, 100, 50);
        view.setLayoutDirection(layoutDirection);
        view.setVisibility(visibility);
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.d = direction;
        // The second argument is null; perform reports whether it acted.
        assertEquals(performed, new SwipeDismissCommand(behavior).perform(view, null));
        return view;
    }

    @Test
    public void swipeDismissCommandMovesViewOutAndFadesIt() {
        // With d set to 1 in LTR, the view moves one width to the left and fades fully out.
        View view = dismiss(1, View.LAYOUT_DIRECTION_LTR, View.VISIBLE, true);
        assertEquals(-100, view.getLeft());
        assertEquals(0, view.getAlpha(), 0);
    }

    @Test
    public void eachDismissDirectionMovesToItsSideInBothLayoutDirections() {
        // Values 0 and 1 swap sides with the layout direction: 0 goes right in LTR and left in
        // RTL, and 1 does the reverse. Value 2 goes right in both.
        int[][] cases = {{0, View.LAYOUT_DIRECTION_LTR, 100}, {0, View.LAYOUT_DIRECTION_RTL, -100},
                {1, View.LAYOUT_DIRECTION_RTL, 100}, {2, View.LAYOUT_DIRECTION_LTR, 100},
                {2, View.LAYOUT_DIRECTION_RTL, 100}};
        for (int[] c : cases) {
            assertEquals(Arrays.toString(c), c[2], dismiss(c[0], c[1], View.VISIBLE, true).getLeft());
        }
        // An invisible view is not dismissed: perform returns false, and its position and alpha
        // are left unchanged.
        View hidden = dismiss(1, View.LAYOUT_DIRECTION_LTR, View.INVISIBLE, false);
        assertEquals(0, hidden.getLeft());
        assertEquals(1, hidden.getAlpha(), 0);
    }
}
