/*
 * Writes a GameCategory into an Android Parcel and rebuilds it from one. write emits the object's
 * identity hash, then, only the first time that identity is in the set, a flag (-1 for null, 1
 * otherwise) and the three strings in a fixed order. read consumes the same sequence and keeps a
 * map from identity to rebuilt object, so a repeated identity yields the object already built.
 */
package com.alraren.watch.app.ui.story.bean;

/**
 * Parcel wrapper for GameCategory, in the shape of the other generated $$Parcelable classes.
 */
public class GameCategory$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<com.alraren.watch.app.ui.story.bean.GameCategory>
{

    private com.alraren.watch.app.ui.story.bean.GameCategory gameCategory;

    public GameCategory$$Parcelable(com.alraren.watch.app.ui.story.bean.GameCategory gameCategory) {
        this.gameCategory = gameCategory;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(gameCategory, parcel, flags, new java.util.HashSet<Integer>());
    }

    public static void write(com.alraren.watch.app.ui.story.bean.GameCategory gameCategory, android.os.Parcel parcel, int flags, java.util.Set<Integer> set) {
        // A value whose identity is already in the set gets only this int, so read must find it in
        // its map; writeToParcel passes a fresh set, so this matters only for a shared set.
        int identity = System.identityHashCode(gameCategory);
        parcel.writeInt(identity);
        if (!set.contains(identity)) {
            set.add(identity);
            if (gameCategory == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                // read must take the strings in this same order: categoryId, categoryName,
                // imageUrl.
                parcel.writeString(gameCategory.categoryId);
                parcel.writeString(gameCategory.categoryName);
                parcel.writeString(gameCategory.imageUrl);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.alraren.watch.app.ui.story.bean.GameCategory getParcel() {
        return gameCategory;
    }

    /**
     * Android rebuilds the wrapper through this; each createFromParcel starts with an empty
     * identity map.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();

    public static final class Creator$$2 implements android.os.Parcelable.Creator<com.alraren.watch.app.ui.story.bean.GameCategory$$Parcelable> {


        @Override
        public com.alraren.watch.app.ui.story.bean.GameCategory$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.alraren.watch.app.ui.story.bean.GameCategory$$Parcelable(read(parcel, new java.util.HashMap<Integer, Object>()));
        }

        @Override
        public com.alraren.watch.app.ui.story.bean.GameCategory$$Parcelable[] newArray(int size) {
            return new com.alraren.watch.app.ui.story.bean.GameCategory$$Parcelable[size];
        }

    }

    public static com.alraren.watch.app.ui.story.bean.GameCategory read(android.os.Parcel parcel, java.util.Map<Integer, Object> map) {
        int identity = parcel.readInt();
        com.alraren.watch.app.ui.story.bean.GameCategory gameCategory;
        // A mapped null means the object with this identity is still being built, so meeting it
        // again is a loop and reading stops.
        if (map.containsKey(identity)) {
            gameCategory = (com.alraren.watch.app.ui.story.bean.GameCategory) map.get(identity);
            if (gameCategory == null) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                gameCategory = null;
            } else {
                // The null placeholder goes in before construction so a nested read of the same
                // identity hits the check above.
                map.put(identity, null);
                gameCategory = new com.alraren.watch.app.ui.story.bean.GameCategory();
                map.put(identity, gameCategory);
                gameCategory.categoryId = parcel.readString();
                gameCategory.categoryName = parcel.readString();
                gameCategory.imageUrl = parcel.readString();
            }
        }
        return gameCategory;
    }

}
