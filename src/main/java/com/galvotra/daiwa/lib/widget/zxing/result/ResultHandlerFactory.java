/*
 * Picks a ResultHandler for a decoded barcode: ZXing's ResultParser classifies the raw Result, and
 * the parsed type selects the handler subclass, with TextResultHandler as the fallback.
 */
package com.galvotra.daiwa.lib.widget.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

/**
 * Manufactures {@link ResultHandler}s based on the type of underlying barcode content.
 */
public final class ResultHandlerFactory {

    /**
     * Private constructor; the class is used only through its static factory method.
     */
    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
        ParsedResult result = parseResult(rawResult);
        ResultHandler resultHandler;
        // Only email, product, telephone and SMS types get dedicated handlers; every other parsed
        // type, such as URI or geo, reaches the default branch.
        switch (result.getType()) {
            case EMAIL_ADDRESS:
                resultHandler = new EmailAddressResultHandler(activity, result);
                break;
            case PRODUCT:
                resultHandler = new ProductResultHandler(activity, result, rawResult);
                break;
            case TEL:
                resultHandler = new TelResultHandler(activity, result);
                break;
            case SMS:
                resultHandler = new SMSResultHandler(activity, result);
                break;
            default:
                // Like the product handler, the text handler also receives the raw Result, while
                // the other three get only the parsed result.
                resultHandler = new TextResultHandler(activity, result, rawResult);
        }
        return resultHandler;
    }

    private static ParsedResult parseResult(Result rawResult) {
        return ResultParser.parseResult(rawResult);
    }

}
