/*
 * Maps an image URL to its cache file name: the URL's hashCode plus ".img", or "0.img" for null.
 */
package app.advert;

public final class AdvertImageNames {

    public static String imageFileName(String imageUrl) {
        if (imageUrl == null) {
            return "0.img";
        }
        return imageUrl.hashCode() + ".img";
    }
}
