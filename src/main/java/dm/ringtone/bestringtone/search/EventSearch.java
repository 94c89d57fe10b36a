/*
 * Holds two strings, `q` and `msg`, set together or left null.
 */
package dm.ringtone.bestringtone.search;

public class EventSearch {
    public String q;
    public String msg;

    public EventSearch(String q, String msg) {
        this.msg = msg;
        this.q = q;
    }

    public EventSearch() {
    }
}
