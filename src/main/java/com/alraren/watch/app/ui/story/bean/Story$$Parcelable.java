/*
 * Lets a Story travel in an Android Parcel by wrapping it. writeToParcel starts a fresh identity
 * set and calls write, which puts the object's identity hash, then -1 for null or 1 for present,
 * then the six string fields. createFromParcel starts a fresh map and calls read, which consumes
 * the same sequence. An identity already in the set or map stands for an object handled earlier in
 * the same parcel, so it is written as its identity alone and returned from the map on read.
 */
package com.alraren.watch.app.ui.story.bean;

public class Story$$Parcelable
    implements android.os.Parcelable, org.parceler.ParcelWrapper<com.alraren.watch.app.ui.story.bean.Story>
{

    private com.alraren.watch.app.ui.story.bean.Story story;

    public Story$$Parcelable(com.alraren.watch.app.ui.story.bean.Story story) {
        this.story = story;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(story, parcel, flags, new java.util.HashSet<Integer>());
    }

    /**
     * The six strings go in the order id, name, category id, image URL, audio URL and brief. read
     * must use exactly this order, since a Parcel has no field names and a swap would silently
     * move values between fields. Example: a non-null Story takes one int identity, one int 1 and
     * six strings.
     */
    public static void write(com.alraren.watch.app.ui.story.bean.Story story, android.os.Parcel parcel, int flags, java.util.Set<Integer> set) {
        int identity = System.identityHashCode(story);
        parcel.writeInt(identity);
        if (!set.contains(identity)) {
            set.add(identity);
            if (story == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeString(story.storyId);
                parcel.writeString(story.storyName);
                parcel.writeString(story.storyCategoryId);
                parcel.writeString(story.storyImageUrl);
                parcel.writeString(story.storyAudioUrl);
                parcel.writeString(story.storyBrief);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.alraren.watch.app.ui.story.bean.Story getParcel() {
        return story;
    }

    public static final Creator$$3 CREATOR = new Creator$$3();

    public static final class Creator$$3 implements android.os.Parcelable.Creator<com.alraren.watch.app.ui.story.bean.Story$$Parcelable> {


        @Override
        public com.alraren.watch.app.ui.story.bean.Story$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.alraren.watch.app.ui.story.bean.Story$$Parcelable(read(parcel, new java.util.HashMap<Integer, Object>()));
        }

        @Override
        public com.alraren.watch.app.ui.story.bean.Story$$Parcelable[] newArray(int size) {
            return new com.alraren.watch.app.ui.story.bean.Story$$Parcelable[size];
        }

    }

    /**
     * An identity already mapped returns the earlier instance. A -1 flag returns null and leaves
     * the map unchanged. Any other flag builds a new Story from the next six strings.
     */
    public static com.alraren.watch.app.ui.story.bean.Story read(android.os.Parcel parcel, java.util.Map<Integer, Object> map) {
        int identity = parcel.readInt();
        com.alraren.watch.app.ui.story.bean.Story story;
        if (map.containsKey(identity)) {
            story = (com.alraren.watch.app.ui.story.bean.Story) map.get(identity);
            if (story == null) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
        } else {
            if (parcel.readInt() == -1) {
                story = null;
            } else {
                // The null placeholder marks the story as under construction, and the real
                // instance replaces it before any field is read. If a lookup meets the
                // placeholder, the check above throws instead of handing back a half-built object.
                map.put(identity, null);
                story = new com.alraren.watch.app.ui.story.bean.Story();
                map.put(identity, story);
                story.storyId = parcel.readString();
                story.storyName = parcel.readString();
                story.storyCategoryId = parcel.readString();
                story.storyImageUrl = parcel.readString();
                story.storyAudioUrl = parcel.readString();
                story.storyBrief = parcel.readString();
            }
        }
        return story;
    }

}
