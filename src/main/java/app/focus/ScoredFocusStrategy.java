package app.focus;

import android.graphics.Rect;

import app.geometry.Size;

/**
 * Scores candidate sizes against a target size and places them in it. Mode 0 scales the candidate
 * to cover the target and centres it, mode 1 scales it to fit inside the target and centres it,
 * any other mode stretches it to the target.
 */
public final class ScoredFocusStrategy extends FocusStrategy {
    public ScoredFocusStrategy(int i) {
        super();
        this.mode = i;
    }

    public final int mode;

    @Override // app.focus.FocusStrategy
    public final float score(Size candidate, Size origin) {
        switch (mode) {
            case 0: {
                if (candidate.width <= 0 || candidate.height <= 0) {
                    return 0.0f;
                }
                Size intersection = candidate.scaleCrop(origin);
                float f =
                        (intersection.width * 1.0f)
                                / (candidate.width); // Ensure float division by Java's float semantics
                float horizontalRatio = 0;

                // Upscaling is penalised slightly more than downscaling
                if (f > 1) {
                    horizontalRatio = (float) Math.pow(1 / f, 1.1);
                } else {
                    horizontalRatio = f;
                }

                float interceptionPixels = (intersection.height * 1.0f);
                float originPixels = (origin.width * 1.0f);

                float ratioOriginHeading = (intersection.width * 1.0f) / originPixels;
                float ratioVerticalHeading = interceptionPixels / origin.height;

                float ratioHypertenuse = ratioOriginHeading + ratioVerticalHeading;

                float finalvalue = (1 / ratioHypertenuse) / ratioHypertenuse;
                finalvalue *= horizontalRatio;
                return finalvalue;
            }
            case 1: {
                if (candidate.width <= 0 || candidate.height <= 0) {
                    return 0.0f;
                }
                Size intersection = candidate.scaleFit(origin);
                float interception = intersection.width;

                float horizontalRatio =
                        (interception * 1.0f)
                                / (candidate.width); // Ensure float division by Java's float semantics

                // Upscaling is penalised slightly more than downscaling
                if (horizontalRatio > 1) {
                    horizontalRatio = (float) Math.pow(1 / horizontalRatio, 1.1);
                }

                float ratioOriginHeading = (origin.width * 1.0f) / interception;
                float ratioVerticalHeading = (origin.height * 1.0f) / (intersection.height);

                float ratioHypertenuse = ratioOriginHeading * ratioVerticalHeading;

                float finalvalue =
                        ((1 / ratioHypertenuse) / ratioHypertenuse) / ratioHypertenuse;
                finalvalue *= horizontalRatio;
                return finalvalue;
            }
            default: {
                if (candidate.width <= 0 || candidate.height <= 0) {
                    return 0.0f;
                }
                float horizontalRatio =
                        (candidate.width * 1.0f)
                                / (origin.width); // Ensure float division by Java's float semantics
                float verticalRatio = (candidate.height * 1.0f) / (origin.height);

                if (horizontalRatio < 1) {
                    horizontalRatio = (1 / horizontalRatio);
                }
                if (verticalRatio < 1) {
                    verticalRatio = (1 / verticalRatio);
                }

                float ConclusionRatio = (1 / horizontalRatio) / verticalRatio;

                float ratioHorizontal = ((candidate.width * 1.0f) / candidate.height);
                float ratioVertical = ((origin.width * 1.0f) / origin.height);

                // Difference in aspect ratio, always >= 1
                float ratio = ratioHorizontal / ratioVertical;
                if (ratio < 1) {
                    ratio = 1 / ratio;
                }

                float finalvalue = ((1 / ratio) / ratio) / ratio;
                finalvalue *= ConclusionRatio;
                return finalvalue;
            }
        }
    }

    @Override // app.focus.FocusStrategy
    public final Rect bounds(Size candidate, Size origin) {
        switch (mode) {
            case 0:
                Size interception = candidate.scaleCrop(origin);
                candidate.toString();
                interception.toString();
                origin.toString();

                // Centre the scaled size over the target
                int maxPosCandidateHorizontal = interception.width;
                int dCandidateMaxWidth = origin.width;
                int finalwidthHorizontal = -(maxPosCandidateHorizontal - dCandidateMaxWidth) / 2;

                int maxPosCandidateVertical = interception.height;
                int dCandidateMaxheigth = origin.height;
                int finalwidthVertical = -(maxPosCandidateVertical - dCandidateMaxheigth) / 2;
                return new Rect(
                        finalwidthHorizontal,
                        finalwidthVertical,
                        maxPosCandidateHorizontal + finalwidthHorizontal,
                        maxPosCandidateVertical + finalwidthVertical);

            case 1:
                Size intercept = candidate.scaleFit(origin);
                candidate.toString();
                intercept.toString();
                origin.toString();

                // Centre the scaled size over the target
                int maxPosCandidateHori = intercept.width;
                int dCandidateMaxPos = origin.width;

                int finalwidthHori = -(maxPosCandidateHori - dCandidateMaxPos) / 2;
                int maxPosCandidateVerti = intercept.height;
                int dCandidateMaxVerti = origin.height;

                int finalwidthVerti = -(maxPosCandidateVerti - dCandidateMaxVerti) / 2;
                return new Rect(
                        finalwidthHori,
                        finalwidthVerti,
                        maxPosCandidateHori + finalwidthHori,
                        maxPosCandidateVerti + finalwidthVerti);

            default:

                int greaterWidth = origin.width;
                int dCandidateGreaterheigth = origin.height;

                int finalwidth = 0;
                int finalheigth = 0;
                return new Rect(finalwidth, finalheigth, greaterWidth, dCandidateGreaterheigth);
        }
    }
}
