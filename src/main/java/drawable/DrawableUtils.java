/*
 * Builds GradientDrawable rectangles, state selectors, two-layer stacks and tinted drawables in
 * code. Every solid-colour builder, whatever its name, ends in shape, and every builder that takes
 * an int[] of colours ends in gradientShape. Both then pass stroke and radius to
 * applyStrokeAndRadius, so a change there alters every background built here. Apart from one
 * createRoundDrawable form that fills in a zero stroke, the overloads only put an int or float
 * radius into a one-element float array, or truncate a float stroke width to int. No static state
 * is kept between calls.
 */
package drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Builds shape backgrounds in code. The solid forms take (fill colour, stroke colour, stroke
 * width, radius) and the gradient forms (colours, orientation[, stroke colour, stroke width,
 * radius]); a radius is one value for all corners or eight values (x,y per corner, clockwise from
 * top-left). A stroke width of 0 draws no border. Each method name used around the app is the same
 * builder; Int and Float widths and radii are both accepted for Kotlin callers.
 */
public class DrawableUtils {

    /** Rectangle with fill, optional border and corner radius (one value or eight). */
    public static GradientDrawable shape(int color, int strokeColor, int strokeWidth, float[] radius) {
        // Each call makes a new GradientDrawable, so one result can be recoloured or resized
        // without affecting a background built by another call.
        GradientDrawable drawable = new GradientDrawable();
        // The RECTANGLE shape is set before stroke and radii are applied, because GradientDrawable
        // applies corner radii only to rectangles.
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A single solid fill. gradientShape never calls setColor, so the fill is the only
        // difference between the two builders.
        drawable.setColor(color);
        // Stroke and corner handling live in one helper. Solid and gradient shapes with equal
        // arguments therefore get identical borders and corners.
        applyStrokeAndRadius(drawable, strokeColor, strokeWidth, radius);
        return drawable;
    }

    public static GradientDrawable gradientShape(int[] colors, GradientDrawable.Orientation orientation,
                                                 int strokeColor, int strokeWidth, float[] radius) {
        // Colours run along the orientation in array order. For example, TOP_BOTTOM with {red,
        // blue} starts red at the top and ends blue at the bottom.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        // Kept explicit so that the corner radii applied next take effect, as they do for the
        // solid shape.
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Same stroke and corner rules as shape. A null radius, which the three-argument gradient
        // forms pass, leaves square corners.
        applyStrokeAndRadius(drawable, strokeColor, strokeWidth, radius);
        return drawable;
    }

    /**
     * Applies the border first, then the corners; the two steps are independent, so their order
     * does not change the result. All size values go to GradientDrawable unchanged, with no unit
     * conversion here.
     */
    private static void applyStrokeAndRadius(GradientDrawable drawable, int strokeColor, int strokeWidth, float[] radius) {
        // Only a positive width draws a border. A width of 0 or below skips setStroke, and
        // strokeColor is then ignored. A float width of 0.9f reaches this check as 0 after the
        // callers' cast, so it also draws no border.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        // A null radius leaves the default square corners. Any stroke set above is kept.
        if (radius == null) {
            return;
        }
        // Exactly eight values mean per-corner x,y pairs. For example, {8,8,8,8,0,0,0,0} rounds
        // the top-left and top-right corners by 8 and leaves the bottom corners square.
        if (radius.length == 8) {
            drawable.setCornerRadii(radius);
        } else if (radius.length > 0 && radius[0] > 0) {
            drawable.setCornerRadius(radius[0]);
        }
    }

    /**
     * Each name family has six overloads: int or float stroke width, each paired with an int
     * radius, a float radius or a float[] of radii. Java and Kotlin pick the overload from the
     * argument types; for example, (…, 2, 8) selects this int/int form and (…, 2, 8f) the
     * int/float form.
     */
    public static GradientDrawable create(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        // The int radius widens to float in a one-element array. For example, 12 becomes {12f},
        // which reaches setCornerRadius(12f) because the length is not 8 and 12f > 0.
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable create(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * The array is passed through unwrapped, so only this float[] form can set per-corner radii.
     * An eight-value array rounds each corner separately; any other non-empty array uses only its
     * first value.
     */
    public static GradientDrawable create(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * The cast truncates toward zero before the > 0 test in applyStrokeAndRadius: 1.9f becomes 1,
     * 2.5f becomes 2, and 0.5f becomes 0, which draws no border.
     */
    public static GradientDrawable create(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable create(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    /**
     * Combines both conversions: the float width is truncated, and the radius array is kept as
     * given. For example, width 1.5f with {10,10,10,10,10,10,10,10} gives a 1-wide border and 10
     * on every corner.
     */
    public static GradientDrawable create(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Same pipeline as create. The int radius becomes a one-element array, so all four corners
     * share it.
     */
    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * Pass eight values here to round corners separately; an array of another length falls back to
     * its first value.
     */
    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * A fractional stroke width loses its fraction; a width of 3.7f draws a 3-wide border.
     */
    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCornerDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Delegates to shape like the other solid families; a radius of 0 leaves square corners and a
     * stroke width of 0 leaves no border.
     */
    public static GradientDrawable createCorners(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCorners(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCorners(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * A negative float width such as -1f becomes -1 and draws no border, the same as 0.
     */
    public static GradientDrawable createCorners(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCorners(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createCorners(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Another solid-fill entry point. For example, color, strokeColor, 2, 16 gives a 2-wide border
     * and 16 on all corners.
     */
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * An empty array reaches applyStrokeAndRadius, passes neither length check, and leaves square
     * corners without throwing.
     */
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * These int-colour overloads build a solid fill through shape, not a gradient. The gradient
     * forms of this name are the ones that take an int[] of colours and an Orientation.
     */
    public static GradientDrawable createGradient(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradient(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradient(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createGradient(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradient(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    /**
     * Solid fill again. The float width is truncated and the float[] radius is kept, as in the
     * other families.
     */
    public static GradientDrawable createGradient(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * As with createGradient, the int-colour forms of this name call shape and produce one flat
     * colour, not a gradient.
     */
    public static GradientDrawable createGradientDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createGradientDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Six solid-fill overloads. For example, a radius of 0 or below gives a plain rectangle with
     * square corners.
     */
    public static GradientDrawable createRectDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRectDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * An array of four values such as {4,4,4,4} is not a per-corner array; only its first value,
     * 4, is applied to all corners.
     */
    public static GradientDrawable createRectDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createRectDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRectDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRectDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /** A filled round rectangle without a stroke. */
    public static GradientDrawable createRoundDrawable(Context context, int color, int radius) {
        // Resolves to the int/int/int/int overload below, so strokeWidth 0 draws no border and the
        // stroke colour 0 is never used. For example, radius 20 gives a fill with 20 on all
        // corners.
        return createRoundDrawable(context, color, 0, 0, radius);
    }

    /**
     * The five-argument forms accept a border as well; the name does not restrict them to
     * stroke-free shapes.
     */
    public static GradientDrawable createRoundDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createRoundDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Delegates to shape. For example, width 1 and radius 6 give a 1-wide border around a fill
     * with 6 on each corner.
     */
    public static GradientDrawable createRoundRect(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRect(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRect(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * The float width is truncated, so fractional widths below 1 draw no border.
     */
    public static GradientDrawable createRoundRect(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRect(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRect(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Six more overloads with the same mapping. Only the float[] form can give corners different
     * radii.
     */
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundRectDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Solid fill through shape. For example, radius 0 with stroke width 2 gives a square-cornered
     * rectangle with a 2-wide border.
     */
    public static GradientDrawable createRounded(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRounded(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRounded(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createRounded(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRounded(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    /**
     * Truncated width, unchanged radius array. For example, 2.9f and {12f} give a 2-wide border
     * and 12 on every corner.
     */
    public static GradientDrawable createRounded(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Same as createRounded. A negative radius such as -8 fails the > 0 test and leaves square
     * corners.
     */
    public static GradientDrawable createRoundedDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundedDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundedDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createRoundedDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundedDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRoundedDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Solid fill through shape, with the stroke drawn only when the width is above 0.
     */
    public static GradientDrawable createShape(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShape(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShape(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * The int radius widens exactly to float for ordinary sizes; for example, 24 becomes 24f.
     */
    public static GradientDrawable createShape(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShape(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShape(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Another set of six solid-fill overloads, each ending in shape.
     */
    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * A width of 0.99f truncates to 0, so this call draws no border even though a fractional width
     * was passed.
     */
    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createShapeDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Solid fill. The stroke colour matters only when the width is positive; for example, width 0
     * with any strokeColor gives a borderless shape.
     */
    public static GradientDrawable createSolid(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createSolid(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createSolid(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * The float width is truncated before the check; for example, 4.5f draws a 4-wide border.
     */
    public static GradientDrawable createSolid(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createSolid(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createSolid(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * The border appears only when strokeWidth is above 0. With a width of 0, these calls return a
     * plain filled shape.
     */
    public static GradientDrawable createStrokeDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createStrokeDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createStrokeDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * Truncation can remove the border: a width of 0.5f becomes 0, and no stroke is set.
     */
    public static GradientDrawable createStrokeDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createStrokeDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createStrokeDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * A single int or float radius is still applied uniformly. Only the float[] overload with
     * eight values gives per-corner radii.
     */
    public static GradientDrawable createWithRadii(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createWithRadii(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * For example, {16,16,0,0,16,16,0,0} rounds the top-left and bottom-right corners by 16 and
     * leaves the other two square.
     */
    public static GradientDrawable createWithRadii(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createWithRadii(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createWithRadii(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createWithRadii(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Solid fill through shape. For example, a radius of 10 gives four equal corners.
     */
    public static GradientDrawable roundRect(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable roundRect(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable roundRect(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable roundRect(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable roundRect(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable roundRect(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * The same six-way overload set; the int or float fill colour goes to setColor in shape.
     */
    public static GradientDrawable solid(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable solid(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable solid(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable solid(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable solid(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable solid(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Delegates to shape. Despite the name, a positive radius still rounds the corners.
     */
    public static GradientDrawable createRect(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRect(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRect(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    /**
     * The float width is truncated; 1.2f gives a 1-wide border.
     */
    public static GradientDrawable createRect(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRect(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createRect(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Last solid family. Like the others, it creates a new drawable through shape on each call.
     */
    public static GradientDrawable getShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, int radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, float radius) {
        return shape(color, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getShapeDrawable(Context context, int color, int strokeColor, int strokeWidth, float[] radius) {
        return shape(color, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable getShapeDrawable(Context context, int color, int strokeColor, float strokeWidth, int radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getShapeDrawable(Context context, int color, int strokeColor, float strokeWidth, float radius) {
        return shape(color, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getShapeDrawable(Context context, int color, int strokeColor, float strokeWidth, float[] radius) {
        return shape(color, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * The gradient forms of this name. This three-argument form passes stroke width 0 and a null
     * radius, giving a borderless, square-cornered gradient.
     */
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return gradientShape(colors, orientation, 0, 0, null);
    }
    /**
     * With a stroke and radius. For example, width 2 and radius 12 give a 2-wide border and 12 on
     * every corner of the gradient rectangle.
     */
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * An eight-value array gives per-corner radii on the gradient; an array of another length
     * falls back to its first value.
     */
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, radius);
    }
    /**
     * The float width is truncated as in the solid forms; 1.8f becomes 1.
     */
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * No border and square corners, because the stroke width is 0 and the radius null.
     */
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return gradientShape(colors, orientation, 0, 0, null);
    }
    /**
     * Delegates to gradientShape; the colours follow the orientation, and the stroke and radius
     * follow the shared rules.
     */
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    /**
     * Per-corner radii are possible only through this array overload and its float-width twin.
     */
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Plain gradient without a border or rounding, built the same way as the other three-argument
     * gradient forms.
     */
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return gradientShape(colors, orientation, 0, 0, null);
    }
    /**
     * For example, {startColor, endColor} with LEFT_RIGHT, width 1 and radius 8 gives a horizontal
     * gradient with a 1-wide border and rounded corners.
     */
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, radius);
    }
    /**
     * A fractional width is truncated; 0.6f becomes 0 and draws no border.
     */
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientShape(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Shortest gradient entry point: stroke width 0 and a null radius.
     */
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return gradientShape(colors, orientation, 0, 0, null);
    }
    /**
     * The int radius widens to a one-element float array and is applied to all four corners.
     */
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, radius);
    }
    /**
     * The float width is truncated toward zero before the > 0 test.
     */
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable gradient(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Even with this name, the three-argument form draws no border, because it passes stroke width
     * 0.
     */
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return gradientShape(colors, orientation, 0, 0, null);
    }
    /**
     * The border is drawn only when strokeWidth is above 0; otherwise strokeColor is ignored.
     */
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable createGradientStrokeDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, radius);
    }
    /**
     * Same as createGradientStrokeDrawable: stroke width 0 and a null radius, so no border is
     * drawn.
     */
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation) {
        return gradientShape(colors, orientation, 0, 0, null);
    }
    /**
     * Delegates to gradientShape with the given stroke and one uniform radius.
     */
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, int strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, strokeWidth, radius);
    }
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, int radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, new float[]{radius});
    }
    /**
     * Truncated width with an unchanged radius array, as in every float-width array overload.
     */
    public static GradientDrawable getStrokeGradientDrawable(Context context, int[] colors, GradientDrawable.Orientation orientation, int strokeColor, float strokeWidth, float[] radius) {
        return gradientShape(colors, orientation, strokeColor, (int) strokeWidth, radius);
    }

    /** Sets eight corner radii (x,y per corner, clockwise from top-left). */
    public static void setCornerRadii(GradientDrawable drawable, float[] radii) {
        // Unlike applyStrokeAndRadius, this has no length or null check; the array goes straight
        // to the platform, and a null drawable throws NullPointerException.
        drawable.setCornerRadii(radii);
    }

    /**
     * Builds the eight-value array in the platform's order, so callers cannot swap the x and y of
     * a corner by mistake.
     */
    public static void setCornerRadii(GradientDrawable drawable, float topLeftX, float topLeftY, float topRightX,
                                      float topRightY, float bottomRightX, float bottomRightY,
                                      float bottomLeftX, float bottomLeftY) {
        // Order: top-left, top-right, bottom-right, bottom-left, each x then y. For example,
        // passing 0 for both bottom pairs and 12 for the others rounds only the top corners.
        drawable.setCornerRadii(new float[]{topLeftX, topLeftY, topRightX, topRightY,
                bottomRightX, bottomRightY, bottomLeftX, bottomLeftY});
    }

    /** normal by default; selected while the view is selected, pressed, checked or activated. */
    public static StateListDrawable createSelector(Drawable normal, Drawable selected) {
        // The state list picks the first entry whose states match the view. The order of the
        // addState calls below therefore decides which drawable is shown.
        StateListDrawable drawable = new StateListDrawable();
        // The four states share the same selected drawable, so their order among themselves does
        // not change what is drawn.
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{android.R.attr.state_checked}, selected);
        drawable.addState(new int[]{android.R.attr.state_activated}, selected);
        // The empty state set matches every view state, so it must be added last. Added first, it
        // would hide every selected entry.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Same selector as createSelector.
     */
    public static StateListDrawable getSelectorDrawable(Drawable normal, Drawable selected) {
        return createSelector(normal, selected);
    }

    /**
     * Same selector as createSelector.
     */
    public static StateListDrawable createStateDrawable(Drawable normal, Drawable selected) {
        return createSelector(normal, selected);
    }

    /** The two drawables stacked, the second on top. */
    public static LayerDrawable createLayer(Drawable bottom, Drawable top) {
        // Layers are drawn in array order, so index 0 is drawn first and the top drawable is
        // painted over it.
        return new LayerDrawable(new Drawable[]{bottom, top});
    }

    /**
     * Same stack as createLayer.
     */
    public static LayerDrawable layer(Drawable bottom, Drawable top) {
        return createLayer(bottom, top);
    }

    /**
     * Same stack as createLayer.
     */
    public static LayerDrawable layers(Drawable bottom, Drawable top) {
        return createLayer(bottom, top);
    }

    /** A tinted copy of the drawable; null stays null. */
    public static Drawable tint(int color, Drawable drawable) {
        // The null guard lets callers pass a possibly missing drawable and get null back instead
        // of an exception.
        if (drawable == null) {
            return null;
        }
        // mutate() gives the drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource. wrap() supplies tint support through
        // DrawableCompat, and the wrapped drawable, not the argument, must be used afterwards.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        // A single-colour ColorStateList tints the drawable the same in every view state.
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color));
        // Callers must set the returned drawable on the view; the argument itself may not carry
        // the tint.
        return wrapped;
    }

    /** The drawable resource tinted with the colour. */
    public static Drawable getTintedDrawable(Context context, int color, int resId) {
        // Loads the resource and then tints it. If the load yields null, tint returns null rather
        // than throwing.
        return tint(color, ContextCompat.getDrawable(context, resId));
    }
}
