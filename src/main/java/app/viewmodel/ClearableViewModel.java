/*
 * Extends ViewModel with an ArrayMap field; onCleared finishes by nulling the first size slots of
 * the map's backing array and setting its size to zero.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;

import collection.ArrayMap;

public class ClearableViewModel extends ViewModel {
  public final ArrayMap entries = new ArrayMap();

  @Override
  public final void onCleared() {
    ArrayMap arrayMap = this.entries;
    int size = arrayMap.size;
    if (size > 0) {
      arrayMap.array[0].getClass();
      throw new ClassCastException();
    }
    Object[] objArr = arrayMap.array;
    for (int i = 0; i < size; i++) {
      objArr[i] = null;
    }
    arrayMap.size = 0;
  }
}
