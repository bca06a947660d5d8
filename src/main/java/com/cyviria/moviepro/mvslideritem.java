/*
 * Plain holder for one slider entry: an ad flag, an image address, a title and a link, each with
 * its own setter and getter. The flag starts false and the strings start null.
 */
package com.cyviria.moviepro;

/**
 * One slider entry: ad entries open their link, the others search for their title.
 */
public class mvslideritem {
    private boolean ad;
    private String imageUrl;
    private String title;
    private String link;

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
