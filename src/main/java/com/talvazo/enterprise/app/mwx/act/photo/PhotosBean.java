/*
 * Carries a photo gallery's title, photo URLs, starting index and per-photo descriptions, and is
 * passed between screens as a Serializable. Its getters make some input safe to use: a negative
 * index reads as 0, and the indexed description lookup falls back to the first entry or to "".
 */
package com.talvazo.enterprise.app.mwx.act.photo;

import com.talvazo.enterprise.app.mwx.xutils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片实体.
 * 
 */
public class PhotosBean implements Serializable{

	/**
	 * A fixed version id keeps serialized instances readable across builds of this class.
	 */
	private static final long serialVersionUID = 1L;
	private String title = "";
	private List<String> photoUrls;
	private int selectindex= 0;
	private List<String> descLst;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getPhotoUrls() {
		return this.photoUrls;
	}

	/**
	 * Each entry goes through StringUtil.formatUrl (server paths get the file root prefixed). A
	 * null list yields an empty list.
	 */
	public List<String> getPhotoUrlsFormat() {
		// A new list is built on each call, so changing the result does not touch the stored URLs.
		List<String> result = new ArrayList<String>();
		if(this.photoUrls != null){
			for(String url : this.photoUrls){
				result.add(StringUtil.formatUrl(url));
			}
		}
		
		return result;
	}
	
	public void setPhotoUrls(List<String> photoUrls) {
		this.photoUrls = photoUrls;
	}

	public int getSelectindex() {
		// A negative index is stored back as 0, so later reads of the field also see 0.
		if(selectindex < 0){
			selectindex = 0;
		}
		return selectindex;
	}

	public void setSelectindex(int selectindex) {
		this.selectindex = selectindex;
	}

	public List<String> getDescLst() {
		return descLst;
	}

	public void setDescLst(List<String> descLst) {
		this.descLst = descLst;
	}
	
	public String getDescLst(int index) {
		// An index past the end falls back to the first description, and a null or empty list
		// gives "". Example: with 2 entries, index 5 returns entry 0.
		if(this.descLst != null && this.descLst.size() != 0){
			if(this.descLst.size() > index){
				return this.descLst.get(index);
			}else{
				return this.descLst.get(0);
			}
		}
		return "";
	}
}
