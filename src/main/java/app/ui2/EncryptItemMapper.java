/*
 * RxJava mapping step that decrypts each encrypt-list item in place and passes the same object on.
 */
package app.ui2;

import app.data.model.EncryptItem;

import io.reactivex.functions.Function;

import com.cyrovia.md5.app.EncryptListActivity;

public final class EncryptItemMapper implements Function<Object, Object> {
    public static final EncryptItemMapper INSTANCE = new EncryptItemMapper();

    private EncryptItemMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Any element that is not an EncryptItem throws ClassCastException and ends the stream
        // with an error.
        EncryptItem encryptItem = (EncryptItem) obj;
        EncryptListActivity.decryptItem(encryptItem);
        return encryptItem;
    }
}
