package services;

import application.G;

/**
 * Asks the server for the categories newer than the newest local one, stores them, then stops.
 */
public class getCategories extends getNews {

    public getCategories() {
        url = G.getCategoriesUrl;
        table = "tbl_categories";
        columns = new String[]{"cid", "category_name", "category_image", "status"};
    }
}
