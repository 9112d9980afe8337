/*
 * Relative locations of the advert cache file and image directory, which the loader resolves
 * through DigestUtil.resolvePath.
 */
package app.advert;

public interface AdvertPaths {
    String PANDA_INIT_ADV_URL = "pandainitadvurl";
    String ADV_DIR = "/download/adv";
    String ADV_FILE_PATH = ADV_DIR + "/91xmks.adv";
    String ADV_IMG_DIR = ADV_DIR + "/img/";
    String IMG_SUFFIX = ".img";
}
