/*
 * Rates how well a candidate size matches a target and turns a candidate into a rectangle in
 * target coordinates. score feeds FocusScoreComparator's ordering. Both score and bounds switch on
 * the same mode, so a candidate is scored and placed by the same rule. Modes 0 and 1 build on the
 * results of Size.scaleCrop and Size.scaleFit.
 */
package app.focus;

import android.graphics.Rect;

import app.geometry.Size;

/**
 * Scores candidate sizes against a target size and places them in it. Mode 0 scales the candidate
 * to cover the target and centres it, mode 1 scales it to fit inside the target and centres it,
 * any other mode stretches it to the target.
 */
public final class ScoredFocusStrategy extends FocusStrategy {
    public ScoredFocusStrategy(int mode) {
        super();
        this.mode = mode;
    }

    public final int mode;

    @Override // app.focus.FocusStrategy
    public final float score(Size candidate, Size origin) {
        switch (mode) {
            case 0: {
                // Zero or negative dimensions score 0, which puts such candidates after every
                // positively scored one in the descending comparator.
                if (candidate.width <= 0 || candidate.height <= 0) {
                    return 0.0f;
                }
                Size scaled = candidate.scaleCrop(origin);
                // scale is the factor from candidate width to scaled width. For example, 960
                // scaled to 1920 gives 2, which scores 0.5^1.1 ≈ 0.47, while a factor of 0.5 keeps
                // 0.5.
                float scale =
                        (scaled.width * 1.0f)
                                / (candidate.width); // Ensure float division by Java's float semantics
                float scaleScore = 0;

                // Upscaling is penalised slightly more than downscaling
                if (scale > 1) {
                    scaleScore = (float) Math.pow(1 / scale, 1.1);
                } else {
                    scaleScore = scale;
                }

                float widthRatio = (scaled.width * 1.0f) / origin.width;
                float heightRatio = (scaled.height * 1.0f) / origin.height;

                float ratioSum = widthRatio + heightRatio;

                // The score falls with the square of the summed ratios. A scaled size equal to the
                // target gives ratioSum 2 and 0.25 before scaleScore, while one twice as wide
                // gives 3 and about 0.11.
                float score = (1 / ratioSum) / ratioSum;
                score *= scaleScore;
                return score;
            }
            case 1: {
                if (candidate.width <= 0 || candidate.height <= 0) {
                    return 0.0f;
                }
                Size scaled = candidate.scaleFit(origin);
                float scaledWidth = scaled.width;

                // Factors of 1 or less are used unchanged as the score factor; only upscaling is
                // bent by the power below.
                float scaleScore =
                        (scaledWidth * 1.0f)
                                / (candidate.width); // Ensure float division by Java's float semantics

                // Upscaling is penalised slightly more than downscaling
                if (scaleScore > 1) {
                    scaleScore = (float) Math.pow(1 / scaleScore, 1.1);
                }

                float widthRatio = (origin.width * 1.0f) / scaledWidth;
                float heightRatio = (origin.height * 1.0f) / (scaled.height);

                // areaRatio is how many times the target area exceeds the scaled area. A fitted
                // size filling the target gives 1, and one half as wide gives 2.
                float areaRatio = widthRatio * heightRatio;

                // Cubing areaRatio punishes unfilled area hard: an areaRatio of 2 leaves 1/8 of
                // scaleScore.
                float score =
                        ((1 / areaRatio) / areaRatio) / areaRatio;
                score *= scaleScore;
                return score;
            }
            default: {
                if (candidate.width <= 0 || candidate.height <= 0) {
                    return 0.0f;
                }
                // Stretch mode compares raw sizes, and each ratio is folded to at least 1. So
                // 960x540 against 1920x1080 gives 2 and 2 and a sizeScore of 0.25, the same as
                // 3840x2160.
                float widthRatio =
                        (candidate.width * 1.0f)
                                / (origin.width); // Ensure float division by Java's float semantics
                float heightRatio = (candidate.height * 1.0f) / (origin.height);

                if (widthRatio < 1) {
                    widthRatio = (1 / widthRatio);
                }
                if (heightRatio < 1) {
                    heightRatio = (1 / heightRatio);
                }

                float sizeScore = (1 / widthRatio) / heightRatio;

                float candidateAspect = ((candidate.width * 1.0f) / candidate.height);
                float originAspect = ((origin.width * 1.0f) / origin.height);

                // Difference in aspect ratio, always >= 1
                float ratio = candidateAspect / originAspect;
                if (ratio < 1) {
                    ratio = 1 / ratio;
                }

                // Aspect mismatch is cubed too: a 4:3 candidate on a 16:9 target gives a ratio of
                // about 1.33, which multiplies sizeScore by about 0.42.
                float score = ((1 / ratio) / ratio) / ratio;
                score *= sizeScore;
                return score;
            }
        }
    }

    @Override // app.focus.FocusStrategy
    public final Rect bounds(Size candidate, Size origin) {
        switch (mode) {
            case 0:
                Size cropped = candidate.scaleCrop(origin);

                // Centre the scaled size over the target
                int cropLeft = -(cropped.width - origin.width) / 2;
                int cropTop = -(cropped.height - origin.height) / 2;
                return new Rect(
                        cropLeft,
                        cropTop,
                        cropped.width + cropLeft,
                        cropped.height + cropTop);

            case 1:
                Size fitted = candidate.scaleFit(origin);

                // Centre the scaled size over the target
                int fitLeft = -(fitted.width - origin.width) / 2;
                int fitTop = -(fitted.height - origin.height) / 2;
                return new Rect(
                        fitLeft,
                        fitTop,
                        fitted.width + fitLeft,
                        fitted.height + fitTop);

            default:
                // Stretch mode ignores the candidate and always returns the full target rectangle
                // anchored at 0,0.
                return new Rect(0, 0, origin.width, origin.height);
        }
    }
}
