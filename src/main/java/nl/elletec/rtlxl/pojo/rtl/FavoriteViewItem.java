/*
 * Wraps one favorites list entry, which is a Material, a ProgramAbstract or a header string
 * resource.
 */
package nl.elletec.rtlxl.pojo.rtl;

import com.elletec.networklayer.pojo.rtl.Material;
import com.elletec.networklayer.pojo.rtl.ProgramAbstract;

public class FavoriteViewItem {

	public Material mMaterial;
	public ProgramAbstract mProgram;
	/**
	 * Each constructor sets exactly one field, so the other two stay null, null or 0.
	 */
	public int mHeaderStringRes;

	public FavoriteViewItem(Material material) {
		mMaterial = material;
	}

	public FavoriteViewItem(ProgramAbstract program) {
		mProgram = program;
	}

	public FavoriteViewItem(int headerStringRes) {
		mHeaderStringRes = headerStringRes;
	}
}
