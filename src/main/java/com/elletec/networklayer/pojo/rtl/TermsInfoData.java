/*
 * Holds terms text: an introduction, two call-to-action labels and a list of blocks.
 */
package com.elletec.networklayer.pojo.rtl;

import java.util.List;

public class TermsInfoData {

    public String introduction;
    public String ctaMoreInformation;
    public String ctaButton;
    public List<TermsBlock> blocks;
}
