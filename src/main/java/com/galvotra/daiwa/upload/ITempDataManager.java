/*
 * Stores, deletes and lists unsent drafts, optionally filtered by baby.
 */
package com.galvotra.daiwa.upload;

import java.util.List;

interface ITempDataManager<D> {

    void addTempData(D t);

    void deleteTempData(long tId);

    List<D> getTempDataList(long babyId);
}
