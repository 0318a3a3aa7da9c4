/*
 * Adds an asset to or removes it from the cart on a background thread through CartUpdateParser,
 * then hands the returned CartVO back on the UI thread to the screen that started the task. That
 * screen is passed as objSrc and is picked in onPostExecute by its exact runtime class, and each
 * supported screen gets its own updateCartStatus call. The static removedAssetId is shared by all
 * instances and is written only for removals started from VODMoreInfoHelper.
 */
package com.midarix.optimum2.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.midarix.optimum2.pojo.CartAssets;
import com.midarix.optimum2.pojo.CartVO;
import com.midarix.optimum2.sax.parser.CartUpdateParser;
import com.midarix.optimum2.utility.Logging;
import com.midarix.optimum2.vod.AssetsActivity;
import com.midarix.optimum2.vod.CartActivity;
import com.zentano.unity.mobile.livetv.VodPlayerActivity;

public class CartUpdateTask extends AsyncTask<Void, Void, CartVO> {
    Context ctx;
    String assetId;
    Object objSrc;
    int cartUpdateAction;
    /**
     * Static, so it outlives the task and is seen by other code; it holds the last value written,
     * and nothing in this class clears it.
     */
    public static String removedAssetId = null;
    /**
     * These stay -1 and null unless the CartActivity constructor is used, and only the
     * CartActivity branch of onPostExecute reads them.
     */
    private int chosenAssetPosition = -1;
    private CartAssets chosenAsset;

    public CartUpdateTask(Context ctx, String assetId, Object objSrc, int cartUpdateAction) {
        this.ctx = ctx;
        this.assetId = assetId;
        this.objSrc = objSrc;
        this.cartUpdateAction = cartUpdateAction;
    }

    public CartUpdateTask(CartActivity context, String assetId, CartActivity objSrc, int cartUpdateAction, int chosenAssetPosition, CartAssets chosenAsset) {
        this(context, assetId, objSrc, cartUpdateAction);
        this.chosenAssetPosition = chosenAssetPosition;
        this.chosenAsset = chosenAsset;

    }

    @Override
    protected CartVO doInBackground(Void... params) {
        return CartUpdateParser.updateCartAsset(ctx, assetId, cartUpdateAction);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // action 1 adds to the cart, any other value removes
        Logging.d(getClass().getSimpleName().toString(), "onPreExecute " + (cartUpdateAction == 1 ? "Add" : "Remove"), " for assetId: " + assetId + " from " + objSrc.getClass());
    }

    @Override
    protected void onPostExecute(CartVO result) {
        super.onPostExecute(result);

        // The comparison is on the exact class, so an instance of a subclass of any of these
        // screens matches no branch and receives no result.
        if (objSrc.getClass() == VODMoreInfoHelper.class) {
            if (cartUpdateAction == 2) {
                removedAssetId = result.assetId;
            }
            ((VODMoreInfoHelper) objSrc).updateCartStatus(result, cartUpdateAction);
        }

        if (objSrc.getClass() == AssetsActivity.class) {
            ((AssetsActivity) objSrc).updateCartStatus(result, cartUpdateAction);
        }

        if (objSrc.getClass() == CartActivity.class) {
            ((CartActivity) objSrc).updateCartStatus(result, assetId, chosenAssetPosition, chosenAsset);
        }

        // The player's loading field is dismissed first, and then the status update is passed on.
        if (objSrc.getClass() == VodPlayerActivity.class) {
            ((VodPlayerActivity) objSrc).loading.dismiss();
            ((VodPlayerActivity) objSrc).updateCartStatus(result, cartUpdateAction);

        }
    }

}
