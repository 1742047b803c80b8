/*
 * Immutable pixel size with crop and fit scaling that keep the aspect ratio. Both use long
 * cross-multiplication so large sizes don't overflow.
 */
package app.geometry;

/** A width and height in pixels, scaled against a target size keeping its aspect ratio. */
public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** This size scaled, keeping its aspect ratio, to the smallest size that covers the target. */
    public Size scaleCrop(Size target) {
        // Compares the width/height ratios without dividing. Example: 1920x1080 cropped to
        // 1000x1000 fails this test, since 1920*1000 > 1000*1080, so the result is 1920*1000/1080
        // = 1777 wide by 1000 high.
        if ((long) width * target.height <= (long) target.width * height) {
            // A zero width, or a zero height in the other branch, throws ArithmeticException.
            return new Size(target.width, (int) ((long) height * target.width / width));
        }
        return new Size((int) ((long) width * target.height / height), target.height);
    }

    /** This size scaled, keeping its aspect ratio, to the largest size that fits inside the target. */
    public Size scaleFit(Size target) {
        // Fit takes the other side: 1920x1080 into 1000x1000 gives 1000 wide by 1080*1000/1920 =
        // 562 high.
        if ((long) width * target.height >= (long) target.width * height) {
            return new Size(target.width, (int) ((long) height * target.width / width));
        }
        return new Size((int) ((long) width * target.height / height), target.height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
