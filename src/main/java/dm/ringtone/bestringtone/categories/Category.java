/*
 * Plain holder with public fields; this constructor leaves isShow false, so only Gson sets it.
 */
package dm.ringtone.bestringtone.categories;

/**
 * A category from the API (filled by Gson) or a local site category with a link. API
 * categories have no link; their id is the ringtone type the API pages by.
 */
public class Category {
    public String id;
    public String name;
    public String link;
    public boolean isShow;

    public Category(String id, String name, String link) {
        this.id = id;
        this.name = name;
        this.link = link;
    }
}
