package dk.zenvenix.support.share.api;

/**
 * <p>
 * 分享微博
 * </p>
 */
public class WeiboShareApi {
}
