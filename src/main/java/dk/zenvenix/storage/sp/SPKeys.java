/*
 * Holds the string keys for the SP key-value store; renaming one loses access to values already
 * saved.
 */
package dk.zenvenix.storage.sp;

/**
 * <p>SP存储keyValue</p>
 */
public class SPKeys {

    public static final String FIRST = "first";

    public static final String QQ_OPEN_ID = "qq_open_id";
    public static final String QQ_OPEN_TOKEN = "qq_open_token";
    public static final String PROMOTION_URL = "promotion_url";
}
