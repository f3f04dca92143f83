/*
 * Maps one <promotion> element to a bean: id comes from an XML attribute and every other field
 * from a child element. Identity rests on newsID alone, because equals and hashCode both use only
 * that field, so these objects can be matched in sets or lists by news ID.
 * getIndexBannerImagePathLocalPath derives a file name for the index banner image by joining
 * newsID with the last path segment of indexBannerImagePath.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("promotion")
public class PromotionNews {
	
	/**
	 * Read from the id attribute of <promotion>, not from a child element.
	 */
	@XStreamAsAttribute
	private String id;
	
	private String title;
	private String body;
	private String link;
	private String shareDesc;
	private String banner;
	private String smallBanner;
	private String largeBanner;
	private String productId;
	private String productAction;
	private String productCategory;
	private String newsID;
	private String indexBannerImagePath;
	private String promotionEndTime;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getShareDesc() {
		return shareDesc;
	}
	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getSmallBanner() {
		return smallBanner;
	}
	public void setSmallBanner(String smallBanner) {
		this.smallBanner = smallBanner;
	}
	public String getLargeBanner() {
		return largeBanner;
	}
	public void setLargeBanner(String largeBanner) {
		this.largeBanner = largeBanner;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductAction() {
		return productAction;
	}
	public void setProductAction(String productAction) {
		this.productAction = productAction;
	}
	public String getProductCategory() {
		return productCategory;
	}
	public void setProductCategory(String productCategory) {
		this.productCategory = productCategory;
	}
	public String getNewsID() {
		return newsID;
	}
	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}
	public String getIndexBannerImagePath() {
		return indexBannerImagePath;
	}
	/**
	 * Builds newsID, an underscore, then the text after the last slash. For newsID "12" and path
	 * "img/top/a.png" the result is "12_a.png". With no slash, lastIndexOf gives -1 and the whole
	 * path is kept. A null or empty path gives "", and a null newsID becomes the text "null" in
	 * the result.
	 */
	public String getIndexBannerImagePathLocalPath() {
		String newsRealUrl="";
		try {
			if (indexBannerImagePath != null
					&& indexBannerImagePath.length() > 0) {
				int lastIndex = indexBannerImagePath.lastIndexOf("/");
				newsRealUrl = newsID + "_"
						+ indexBannerImagePath.substring(lastIndex+1);
			} 
		} catch (Exception e) {
			// Any failure is printed and the method falls back to returning "".
			e.printStackTrace();
		}
		return newsRealUrl;
	}
	public void setIndexBannerImagePath(String indexBannerImagePath) {
		this.indexBannerImagePath = indexBannerImagePath;
	}
	public String getPromotionEndTime() {
		return promotionEndTime;
	}
	public void setPromotionEndTime(String promotionEndTime) {
		this.promotionEndTime = promotionEndTime;
	}
	
	/**
	 * Starts at 527 and adds the hash of newsID, so objects with equal newsID get equal hashes, as
	 * equals requires; a null newsID gives 527.
	 */
	@Override
	public int hashCode() {
		int first = 527;
		return ((first) + (newsID == null?0:newsID.hashCode()));
	}
	
	/**
	 * True only when both objects are PromotionNews with non-null, equal newsID values, and every
	 * other field is ignored. An object whose newsID is null equals nothing, not even itself.
	 */
	public boolean equals(Object o){
		if (o != null && o instanceof PromotionNews) {
			PromotionNews pn = (PromotionNews) o;
			if (pn.getNewsID() != null && newsID != null) {
				return (this.getNewsID().equals(pn.getNewsID()));
			}else{
				return false;
			}
		}else{
			return false;
		}
		
	}
	@Override
	public String toString() {
		// Writes every field, with null ones shown as null, in a single line suited to logging.
		StringBuilder builder = new StringBuilder();
		builder.append("PromotionNews{id='");
		builder.append(id);
		builder.append("', title='");
		builder.append(title);
		builder.append("', body='");
		builder.append(body);
		builder.append("', link='");
		builder.append(link);
		builder.append("', shareDesc='");
		builder.append(shareDesc);
		builder.append("', banner='");
		builder.append(banner);
		builder.append("', smallBanner='");
		builder.append(smallBanner);
		builder.append("', largeBanner='");
		builder.append(largeBanner);
		builder.append("', productId='");
		builder.append(productId);
		builder.append("', productAction='");
		builder.append(productAction);
		builder.append("', productCategory='");
		builder.append(productCategory);
		builder.append("', newsID='");
		builder.append(newsID);
		builder.append("', indexBannerImagePath='");
		builder.append(indexBannerImagePath);
		builder.append("', promotionEndTime='");
		builder.append(promotionEndTime);
		builder.append("'}");
		return builder.toString();
	}
	
	
	
}
