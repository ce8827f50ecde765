/*
 * Gson type token that lets getNotices parse stored JSON into a list of notices.
 */
package app.config;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.NoticeEntity;

import java.util.List;

class NoticeListType extends TypeToken<List<NoticeEntity>> {

}
