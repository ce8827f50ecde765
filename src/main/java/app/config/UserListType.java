/*
 * Gson type token that lets loadUserList parse saved account JSON into a list of users.
 */
package app.config;

import com.google.gson.reflect.TypeToken;
import com.valtavo.msdk.entity.UserEntity;

import java.util.List;

class UserListType extends TypeToken<List<UserEntity>> {

}
