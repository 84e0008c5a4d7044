/*
 * Observable source that loads the "big_icon" image for each listed vehicle whose id is in the
 * fragment's vehicleIds and stores it in fragment.bitmaps keyed by vehicle id. An interrupted or
 * failed load is logged and skipped. Whatever loads, the fragment is then marked as loaded and the
 * stream emits a single TRUE before completing.
 */
package net.galderex.mobile.screens.encyclopedia;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import net.galderex.mobile.util.image.ImageLoader;

import wgn.api.wotobject.encyclopedia.EncyclopediaVehicleNew;

final class ImagePreloadSubscriber implements rx.Observable.OnSubscribe {
    final CompareEncyclopediaFragment fragment;
    final List list;

    ImagePreloadSubscriber(final CompareEncyclopediaFragment fragment, final List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void call(Object baseObj) {
        final rx.Subscriber o = (rx.Subscriber) baseObj;

        @SuppressWarnings("unchecked")
        Iterator<EncyclopediaVehicleNew> iterator = list.iterator();

        while (iterator.hasNext()) {
            EncyclopediaVehicleNew vehicle = iterator.next();
            // Listed vehicles outside vehicleIds are skipped, so only compared vehicles get
            // bitmaps.
            if (fragment.vehicleIds.contains(vehicle.getVehicleId())) {
                try {
                    // If the fragment detaches during the loop, the remaining vehicles get no
                    // bitmap, and their rows fall back to the placeholder.
                    if (fragment.getActivity() != null) {
                        Bitmap bitmap = ImageLoader.loadBitmap(fragment.getActivity(), vehicle.getImages().get("big_icon"));
                        fragment.bitmaps.put(vehicle.getVehicleId(), bitmap);
                    }
                } catch (InterruptedException e) {
                    timber.log.Timber.e(e);
                } catch (ExecutionException e) {
                    timber.log.Timber.e(e);
                }
            }
        }

        CompareEncyclopediaFragment.markDataLoaded(fragment);
        o.onNext(Boolean.TRUE);
        o.onCompleted();
    }
}
