/*
 * Plain data for one post. Strings start empty, and seBol starts true, so adapters open a post as
 * a series unless it is changed.
 */
package com.cyviria.moviepro;

public class abc_activity_item {
    public boolean seBol = true;
    public String type = "";
    public String season = "";
    public String title = "";
    public String img = "";
    public String cat = "";
    public String IMDB = "";
    public String Movie = "";
    public String Serie = "";
    public String review = "";
}
