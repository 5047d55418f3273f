/*
 * Writes a Category into a Parcel and reads it back for Parceler, wrapping one instance. Writing
 * puts down an identity key, then a null flag and the three string fields. Reading mirrors that
 * order and uses the key to reuse instances it has already built. The two sides must keep the same
 * field order, or every later field is read into the wrong place.
 */
package com.alraren.watch.app.ui.story.bean;

/**
 * Parcel wrapper for Category, in the shape of the other generated $$Parcelable classes.
 */
public class Category$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<com.alraren.watch.app.ui.story.bean.Category>
{

    /**
     * The wrapped instance that getParcel returns.
     */
    private com.alraren.watch.app.ui.story.bean.Category category;

    public Category$$Parcelable(com.alraren.watch.app.ui.story.bean.Category category) {
        this.category = category;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A fresh set for each top-level write, so identity tracking covers only this one parcel.
        write(category, parcel, flags, new java.util.HashSet<Integer>());
    }

    public static void write(com.alraren.watch.app.ui.story.bean.Category category, android.os.Parcel parcel, int flags, java.util.Set<Integer> set) {
        // Written first on every call; read uses it as the key for instances already rebuilt.
        int identity = System.identityHashCode(category);
        parcel.writeInt(identity);
        // An instance met again in the same write gets only its identity key, with no flag and no
        // fields.
        if (!set.contains(identity)) {
            set.add(identity);
            if (category == null) {
                // -1 marks null; read returns null when it sees it.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // The order id, name, image URL must match the three readString calls in read.
                parcel.writeString(category.categoryId);
                parcel.writeString(category.categoryName);
                parcel.writeString(category.categoryImageUrl);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.alraren.watch.app.ui.story.bean.Category getParcel() {
        return category;
    }

    public static final Creator$$1 CREATOR = new Creator$$1();

    /**
     * Creator that Android calls to rebuild the wrapper from a parcel.
     */
    public static final class Creator$$1 implements android.os.Parcelable.Creator<com.alraren.watch.app.ui.story.bean.Category$$Parcelable> {


        @Override
        public com.alraren.watch.app.ui.story.bean.Category$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh map for each parcel, matching the fresh set used in writeToParcel.
            return new com.alraren.watch.app.ui.story.bean.Category$$Parcelable(read(parcel, new java.util.HashMap<Integer, Object>()));
        }

        @Override
        public com.alraren.watch.app.ui.story.bean.Category$$Parcelable[] newArray(int size) {
            return new com.alraren.watch.app.ui.story.bean.Category$$Parcelable[size];
        }

    }

    public static com.alraren.watch.app.ui.story.bean.Category read(android.os.Parcel parcel, java.util.Map<Integer, Object> map) {
        int identity = parcel.readInt();
        com.alraren.watch.app.ui.story.bean.Category category;
        // A key seen before gives back the instance already built; a null in the map means that
        // instance is still being built, which counts as a loop.
        if (map.containsKey(identity)) {
            category = (com.alraren.watch.app.ui.story.bean.Category) map.get(identity);
            if (category == null) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                category = null;
            } else {
                // The null placeholder marks the instance as under construction until the real
                // object replaces it just after.
                map.put(identity, null);
                category = new com.alraren.watch.app.ui.story.bean.Category();
                map.put(identity, category);
                // Fields are read in the same order write stored them.
                category.categoryId = parcel.readString();
                category.categoryName = parcel.readString();
                category.categoryImageUrl = parcel.readString();
            }
        }
        return category;
    }

}
