/*
 * Gson fills data with the categories found under the envelope's data field.
 */
package dm.ringtone.bestringtone.categories.network;

import dm.ringtone.bestringtone.categories.Category;
import dm.ringtone.bestringtone.main.network.BaseResponse;

import java.util.ArrayList;

public class CategoryResponse extends BaseResponse {
    public ArrayList<Category> data;
}
