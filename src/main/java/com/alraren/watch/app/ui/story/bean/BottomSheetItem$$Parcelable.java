/*
 * Wraps a BottomSheetItem so it can travel in an Android Parcel, for example inside an Intent or
 * Bundle. write records the object's identity hash. The first time that identity is seen, it then
 * writes a null flag of -1, or a present flag of 1 followed by groupName, watchId and watchName.
 * read takes the values in the same order and rebuilds the object. The set passed to write and the
 * map passed to read track identities already handled, so a repeated object is written as its
 * identity only and read back from the map.
 */
package com.alraren.watch.app.ui.story.bean;

public class BottomSheetItem$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<com.alraren.watch.app.ui.story.bean.BottomSheetItem>
{

    private com.alraren.watch.app.ui.story.bean.BottomSheetItem bottomSheetItem;

    public BottomSheetItem$$Parcelable(com.alraren.watch.app.ui.story.bean.BottomSheetItem bottomSheetItem) {
        this.bottomSheetItem = bottomSheetItem;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(bottomSheetItem, parcel, flags, new java.util.HashSet<Integer>());
    }

    /**
     * Example layout for a non-null item: int identity, int 1, then three strings. For a null item
     * the identity is System.identityHashCode(null), which is 0, followed by -1. The string order
     * here must match read exactly, or fields are swapped on the way back.
     */
    public static void write(com.alraren.watch.app.ui.story.bean.BottomSheetItem bottomSheetItem, android.os.Parcel parcel, int flags, java.util.Set<Integer> set) {
        int identity = System.identityHashCode(bottomSheetItem);
        parcel.writeInt(identity);
        if (!set.contains(identity)) {
            set.add(identity);
            if (bottomSheetItem == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeString(bottomSheetItem.groupName);
                parcel.writeString(bottomSheetItem.watchId);
                parcel.writeString(bottomSheetItem.watchName);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.alraren.watch.app.ui.story.bean.BottomSheetItem getParcel() {
        return bottomSheetItem;
    }

    /**
     * Android finds this static field by name to rebuild the wrapper. Each call starts read with
     * an empty map, because identities only mean something within one parcel.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    public static final class Creator$$0 implements android.os.Parcelable.Creator<com.alraren.watch.app.ui.story.bean.BottomSheetItem$$Parcelable> {


        @Override
        public com.alraren.watch.app.ui.story.bean.BottomSheetItem$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.alraren.watch.app.ui.story.bean.BottomSheetItem$$Parcelable(read(parcel, new java.util.HashMap<Integer, Object>()));
        }

        @Override
        public com.alraren.watch.app.ui.story.bean.BottomSheetItem$$Parcelable[] newArray(int size) {
            return new com.alraren.watch.app.ui.story.bean.BottomSheetItem$$Parcelable[size];
        }

    }

    /**
     * Returns one of three results. An identity already mapped returns that instance. A -1 flag
     * returns null without recording anything. Otherwise a new item is created and its three
     * strings are read in write's order.
     */
    public static com.alraren.watch.app.ui.story.bean.BottomSheetItem read(android.os.Parcel parcel, java.util.Map<Integer, Object> map) {
        int identity = parcel.readInt();
        com.alraren.watch.app.ui.story.bean.BottomSheetItem bottomSheetItem;
        if (map.containsKey(identity)) {
            bottomSheetItem = (com.alraren.watch.app.ui.story.bean.BottomSheetItem) map.get(identity);
            if (bottomSheetItem == null) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                bottomSheetItem = null;
            } else {
                // The null placeholder marks the item as under construction, and the real instance
                // replaces it before any field is read. If the identity is met again while the
                // placeholder is still there, the check above throws instead of returning an
                // unfinished object.
                map.put(identity, null);
                bottomSheetItem = new com.alraren.watch.app.ui.story.bean.BottomSheetItem();
                map.put(identity, bottomSheetItem);
                bottomSheetItem.groupName = parcel.readString();
                bottomSheetItem.watchId = parcel.readString();
                bottomSheetItem.watchName = parcel.readString();
            }
        }
        return bottomSheetItem;
    }

}
