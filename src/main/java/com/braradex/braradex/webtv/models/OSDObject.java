/*
 * Describes one programme for on-screen display: its identity, names, descriptions, start and end
 * strings, a duration and its channel. The only constructor reads a Parcel, and writeToParcel
 * writes the same nine values in the same order, so the two methods together define one wire
 * format. The channel is written as a nested Parcelable, which makes OSDChannel's own read and
 * write order part of this format. The fields are public as well as having getters and setters, so
 * code can change them either way.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OSDObject implements Parcelable {

    public long id;
    public String title;
    public String short_name;
    public String short_description;
    public String long_description;
    public String program_start;
    public String program_end;
    /**
     * Stored as its own long and not computed from program_start and program_end anywhere in this
     * class.
     */
    public long duration_seconds;
    public OSDChannel channel;


    /**
     * Each read must match the write in type and position: two longs bracket seven strings, and
     * the channel comes last. Reading a long where a string was written would misread every later
     * value.
     */
    protected OSDObject(Parcel in) {
        id = in.readLong();
        title = in.readString();
        short_name = in.readString();
        short_description = in.readString();
        long_description = in.readString();
        program_start = in.readString();
        program_end = in.readString();
        duration_seconds = in.readLong();
        // readParcelable needs a class loader that can resolve OSDChannel, because writeParcelable
        // records the class name. A null channel is written as null and read back as null.
        channel = in.readParcelable(OSDChannel.class.getClassLoader());
    }

    public static final Creator<OSDObject> CREATOR = new Creator<OSDObject>() {
        @Override
        public OSDObject createFromParcel(Parcel in) {
            return new OSDObject(in);
        }

        @Override
        public OSDObject[] newArray(int size) {
            return new OSDObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(short_name);
        dest.writeString(short_description);
        dest.writeString(long_description);
        dest.writeString(program_start);
        dest.writeString(program_end);
        dest.writeLong(duration_seconds);
        dest.writeParcelable(channel, flags);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getLong_description() {
        return long_description;
    }

    public void setLong_description(String long_description) {
        this.long_description = long_description;
    }

    public String getProgram_start() {
        return program_start;
    }

    public void setProgram_start(String program_start) {
        this.program_start = program_start;
    }

    public String getProgram_end() {
        return program_end;
    }

    public void setProgram_end(String program_end) {
        this.program_end = program_end;
    }

    public long getDuration_seconds() {
        return duration_seconds;
    }

    public void setDuration_seconds(long duration_seconds) {
        this.duration_seconds = duration_seconds;
    }

    public OSDChannel getChannel() {
        return channel;
    }

    public void setChannel(OSDChannel channel) {
        this.channel = channel;
    }
}
