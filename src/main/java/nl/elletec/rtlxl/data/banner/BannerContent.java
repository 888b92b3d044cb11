package nl.elletec.rtlxl.data.banner;

import com.elletec.networklayer.pojo.rtl.Banner;
import com.elletec.networklayer.pojo.rtl.Material;

/**
 * The catch-up banner with the material it opens.
 */
public class BannerContent {

    public Banner banner;
    public Material material;
}
