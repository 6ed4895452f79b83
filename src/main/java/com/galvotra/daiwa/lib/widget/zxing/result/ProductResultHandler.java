/*
 * Handles product barcodes by reading a product ID from the parsed result; pressing button 2 opens
 * the URL that fillInCustomSearchURL builds from that ID.
 */
package com.galvotra.daiwa.lib.widget.zxing.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ExpandedProductParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;

/**
 * Handles product bar codes.
 */
public final class ProductResultHandler extends ResultHandler {

  public ProductResultHandler(Activity activity, ParsedResult result,
      Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public void handleButtonPress(int buttonId) {
    // The ID is read before the switch, so every button press, including ones with no case, runs
    // getProductIDFromResult and can throw for an unsupported result type.
    String productID = getProductIDFromResult(getResult());
    switch (buttonId) {
    
      case 2:
        openURL(fillInCustomSearchURL(productID));
        break;
    }
  }

  /**
   * ProductParsedResult yields its normalized ID, while ExpandedProductParsedResult yields its raw
   * text unchanged; any other ParsedResult type is rejected with its class name as the message.
   */
  private static String getProductIDFromResult(ParsedResult rawResult) {
    String productID;
    if (rawResult instanceof ProductParsedResult) {
      productID = ((ProductParsedResult) rawResult).getNormalizedProductID();
    } else if (rawResult instanceof ExpandedProductParsedResult) {
      productID = ((ExpandedProductParsedResult) rawResult).getRawText();
    } else {
      throw new IllegalArgumentException(rawResult.getClass().toString());
    }
    return productID;
  }

}
