/*
 * Carries one HTTP response across a Binder boundary as a Parcelable: an id, a response code, the
 * body bytes and an optional Bundle of extras. writeToParcel and readFromParcel must keep the same
 * field order, because a Parcel is read back by position. equals and hashCode use the id alone, so
 * two messages with the same id are equal whatever their codes or data.
 */
package com.tencent.miniqqmusic.basic.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ResponseMsg implements Parcelable {
    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances on the receiving
     * side.
     */
    public static final Creator<ResponseMsg> CREATOR = new Creator<ResponseMsg>() {
        public ResponseMsg createFromParcel(Parcel source) {
            return new ResponseMsg(source);
        }

        public ResponseMsg[] newArray(int size) {
            return new ResponseMsg[size];
        }
    };
    private Bundle mExtra;
    private int mId;
    private int mRespCode;
    private byte[] mRespData;

    public ResponseMsg() {
    }

    public ResponseMsg(Parcel source) {
        readFromParcel(source);
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getId() {
        return this.mId;
    }

    public void setResponseData(byte[] respData) {
        this.mRespData = respData;
    }

    public byte[] getResponseData() {
        return this.mRespData;
    }

    public void setResponseCode(int respCode) {
        this.mRespCode = respCode;
    }

    public int getResponseCode() {
        return this.mRespCode;
    }

    public void setExtra(Bundle extra) {
        this.mExtra = extra;
    }

    public Bundle getExtra() {
        return this.mExtra;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeInt(this.mRespCode);
        if (this.mRespData != null) {
            // The leading length lets the reader tell a missing body, written as a lone 0, from
            // real data before it calls readByteArray.
            dest.writeInt(this.mRespData.length);
            dest.writeByteArray(this.mRespData);
        } else {
            dest.writeInt(0);
        }
        if (this.mExtra != null) {
            dest.writeBundle(this.mExtra);
        } else {
            dest.writeBundle(null);
        }
    }

    public void readFromParcel(Parcel source) {
        this.mId = source.readInt();
        this.mRespCode = source.readInt();
        try {
            int size = source.readInt();
            // Only a positive size allocates and fills the body; otherwise mRespData keeps the
            // value it had, which is null on an object built from a Parcel.
            if (size > 0) {
                this.mRespData = new byte[size];
                source.readByteArray(this.mRespData);
            }
        } catch (Exception e) {
        }
        try {
            this.mExtra = source.readBundle();
        } catch (Exception e2) {
        }
    }

    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null) {
            if (obj instanceof ResponseMsg) {
                ResponseMsg respMsg = (ResponseMsg) obj;
                if (this.mId == respMsg.getId()) {
                    isEqual = true;
                }
            }
        }
        return isEqual;
    }

    public int hashCode() {
        int result = 3;
        // Example: id 5 gives 97 * 3 + 5 = 296; equal ids always give equal hashes, matching
        // equals.
        return (97 * result) + this.mId;
    }
}
