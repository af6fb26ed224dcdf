/*
 * Models a nested GPS report and its binary encoding: REALTIMEGPS holds an optional PACKETMETADATA
 * block of strings and a timestamp, and an optional EVENTSUMMARY block of strings plus a repeated
 * list of GPSDATA points. Each message is immutable once built. A nested Builder collects values,
 * and buildPartial copies them into a fresh instance. Parsing runs through each type's static
 * PARSER into a private constructor that loops over wire tags and hands nested messages to the
 * child type's parser. writeTo and getSerializedSize encode back out and leave out fields that
 * hold their zero or empty defaults.
 */
package com.selrator.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the message types and the shared descriptor state. The private constructor below means it
 * is never instantiated; every member is static or a nested type.
 */
public final class RealTime {
  private RealTime() {}

  /**
   * The body is empty because the file declares no extension fields, so the registry is returned
   * to the caller unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry is a subtype of ExtensionRegistryLite, so this overload only casts and
   * forwards, and it adds nothing either.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Read-only view shared by REALTIMEGPS and its Builder, so code that only reads can take either
   * one. The has-methods exist because both submessage fields are nullable references in both
   * implementations, and the getters alone cannot tell unset from default.
   */
  public interface REALTIMEGPSOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
     * @return Whether the packetMetaData field is set.
     */
    boolean hasPacketMetaData();
    /**
     * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
     * @return The packetMetaData.
     */
    REALTIMEGPS.PACKETMETADATA getPacketMetaData();
    /**
     * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
     */
    REALTIMEGPS.PACKETMETADATAOrBuilder getPacketMetaDataOrBuilder();

    /**
     * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
     * @return Whether the eventSummary field is set.
     */
    boolean hasEventSummary();
    /**
     * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
     * @return The eventSummary.
     */
    REALTIMEGPS.EVENTSUMMARY getEventSummary();
    /**
     * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
     */
    REALTIMEGPS.EVENTSUMMARYOrBuilder getEventSummaryOrBuilder();
  }
  /**
   * Protobuf type {@code REALTIMEGPS}
   */
  public  static final class REALTIMEGPS extends
      GeneratedMessageV3 implements
      REALTIMEGPSOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use REALTIMEGPS.newBuilder() to construct.
    private REALTIMEGPS(GeneratedMessageV3.Builder<?> builder) {
      // super(builder) hands the builder to GeneratedMessageV3. The builder's buildPartial then
      // assigns the two submessage fields directly on the new instance.
      super(builder);
    }
    /**
     * Used for DEFAULT_INSTANCE and as the starting state of parsing. Both submessage fields stay
     * null, which hasPacketMetaData and hasEventSummary report as unset.
     */
    private REALTIMEGPS() {
    }

    /**
     * Unknown fields are not kept. The parsing constructor skips unrecognised tags, and this
     * getter always reports the shared empty set, so re-serializing a parsed message writes only
     * the two known fields.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private REALTIMEGPS(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // this() runs first so that both fields start null; each tag read in the loop then fills in
      // at most one field.
      this();
      try {
        boolean done = false;
        // The loop runs until the end of input or an end-group tag. A field may appear any number
        // of times and in any order.
        while (!done) {
          // readTag returns 0 when the input is exhausted, and case 0 turns that into the exit
          // condition.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited encoding that
            // carries nested messages.
            case 10: {
              // If field 1 already appeared earlier in the same input, the old value becomes a
              // builder and the newly read value is merged over it, so repeated occurrences
              // combine instead of replacing. Example: a first record with userId "a" and a second
              // with orgId "o" give both values; a second userId "b" would win over "a".
              REALTIMEGPS.PACKETMETADATA.Builder subBuilder = null;
              if (packetMetaData_ != null) {
                subBuilder = packetMetaData_.toBuilder();
              }
              packetMetaData_ = input.readMessage(REALTIMEGPS.PACKETMETADATA.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(packetMetaData_);
                packetMetaData_ = subBuilder.buildPartial();
              }

              break;
            }
            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2), handled with the same
            // merge-on-repeat rule as field 1.
            case 18: {
              REALTIMEGPS.EVENTSUMMARY.Builder subBuilder = null;
              if (eventSummary_ != null) {
                subBuilder = eventSummary_.toBuilder();
              }
              eventSummary_ = input.readMessage(REALTIMEGPS.EVENTSUMMARY.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(eventSummary_);
                eventSummary_ = subBuilder.buildPartial();
              }

              break;
            }
            // Any other tag is skipped as a whole. skipField returns false only for an end-group
            // tag, which also ends the loop.
            default: {
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Reading this static field of RealTime triggers RealTime's class initialization, which runs
     * the static block at the bottom that assigns it.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return RealTime.internal_static_REALTIMEGPS_descriptor;
    }

    /**
     * On the first call, ensureFieldAccessorsInitialized binds the accessor names listed in
     * RealTime's static block to this class's methods and its Builder's methods by reflection.
     * Later calls return the same, already bound table.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return RealTime.internal_static_REALTIMEGPS_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              REALTIMEGPS.class, REALTIMEGPS.Builder.class);
    }

    /**
     * Each string field comes as a pair: a String getter and a ByteString getter over one stored
     * value, which implementations convert lazily between the two forms.
     */
    public interface PACKETMETADATAOrBuilder extends
        MessageOrBuilder {

      /**
       * <code>string userId = 1;</code>
       * @return The userId.
       */
      String getUserId();
      /**
       * <code>string userId = 1;</code>
       * @return The bytes for userId.
       */
      ByteString
          getUserIdBytes();

      /**
       * <code>int64 message_timestamp = 2;</code>
       * @return The messageTimestamp.
       */
      long getMessageTimestamp();

      /**
       * <code>string messageTypeId = 3;</code>
       * @return The messageTypeId.
       */
      String getMessageTypeId();
      /**
       * <code>string messageTypeId = 3;</code>
       * @return The bytes for messageTypeId.
       */
      ByteString
          getMessageTypeIdBytes();

      /**
       * <code>string orgId = 4;</code>
       * @return The orgId.
       */
      String getOrgId();
      /**
       * <code>string orgId = 4;</code>
       * @return The bytes for orgId.
       */
      ByteString
          getOrgIdBytes();
    }
    /**
     * Protobuf type {@code REALTIMEGPS.PACKETMETADATA}
     */
    public  static final class PACKETMETADATA extends
        GeneratedMessageV3 implements
        PACKETMETADATAOrBuilder {
    private static final long serialVersionUID = 0L;
      // Use PACKETMETADATA.newBuilder() to construct.
      private PACKETMETADATA(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      /**
       * Empty strings and 0L are the defaults. writeTo compares against exactly these values to
       * decide which fields to leave out.
       */
      private PACKETMETADATA() {
        userId_ = "";
        messageTimestamp_ = 0L;
        messageTypeId_ = "";
        orgId_ = "";
      }

      /**
       * As in the outer message, unrecognised tags are dropped during parsing, so this getter only
       * ever reports the empty set.
       */
      @Override
      public final UnknownFieldSet
      getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
      }
      private PACKETMETADATA(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Starts from the defaults, so any field absent from the input keeps its empty or zero
        // value.
        this();
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 10 is field 1, length-delimited. readStringRequireUtf8 throws
              // InvalidProtocolBufferException on malformed UTF-8, so a parsed userId always
              // decodes cleanly.
              case 10: {
                String s = input.readStringRequireUtf8();

                userId_ = s;
                break;
              }
              // Tag 16 is field 2 with wire type 0 (2 << 3 | 0), a varint. readInt64 reads it as a
              // signed 64-bit value; a negative timestamp arrives as a ten-byte varint.
              case 16: {

                messageTimestamp_ = input.readInt64();
                break;
              }
              // Tag 26 is 3 << 3 | 2 for messageTypeId. A later occurrence of the same string
              // field overwrites the earlier one; strings are not merged.
              case 26: {
                String s = input.readStringRequireUtf8();

                messageTypeId_ = s;
                break;
              }
              // Tag 34 is 4 << 3 | 2 for orgId, read with the same UTF-8 check.
              case 34: {
                String s = input.readStringRequireUtf8();

                orgId_ = s;
                break;
              }
              // Any other tag falls here, including a known field number sent with an unexpected
              // wire type, such as tag 8 for field 1 as a varint. Such a field is skipped rather
              // than stored.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(this);
        } finally {
          makeExtensionsImmutable();
        }
      }
      /**
       * The descriptor is taken in RealTime's static block as nested type 0 of REALTIMEGPS.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return RealTime.internal_static_REALTIMEGPS_PACKETMETADATA_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return RealTime.internal_static_REALTIMEGPS_PACKETMETADATA_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                REALTIMEGPS.PACKETMETADATA.class, REALTIMEGPS.PACKETMETADATA.Builder.class);
      }

      public static final int USERID_FIELD_NUMBER = 1;
      /**
       * Holds either a String or a ByteString, and the getters swap in whichever form was last
       * asked for. It is volatile so that a conversion cached by one thread is published whole to
       * others; if two threads race, each converts and stores an equal value.
       */
      private volatile Object userId_;
      /**
       * <code>string userId = 1;</code>
       * @return The userId.
       */
      public String getUserId() {
        // When the field still holds bytes from parsing, they are decoded once and the String is
        // cached, so later calls return at the instanceof check. Bytes reach this field only after
        // a UTF-8 check, either in parsing or in setUserIdBytes.
        Object ref = userId_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          userId_ = s;
          return s;
        }
      }
      /**
       * <code>string userId = 1;</code>
       * @return The bytes for userId.
       */
      public ByteString
          getUserIdBytes() {
        // Encodes the String to UTF-8 once and caches the ByteString. writeTo and
        // getSerializedSize call this in their emptiness checks, which leaves the bytes form in
        // place for the write that follows.
        Object ref = userId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int MESSAGE_TIMESTAMP_FIELD_NUMBER = 2;
      /**
       * Plain long with no presence tracking: 0 means absent on the wire.
       */
      private long messageTimestamp_;
      /**
       * <code>int64 message_timestamp = 2;</code>
       * @return The messageTimestamp.
       */
      public long getMessageTimestamp() {
        return messageTimestamp_;
      }

      public static final int MESSAGETYPEID_FIELD_NUMBER = 3;
      /**
       * Same String-or-ByteString storage as userId_, volatile for the same reason.
       */
      private volatile Object messageTypeId_;
      /**
       * <code>string messageTypeId = 3;</code>
       * @return The messageTypeId.
       */
      public String getMessageTypeId() {
        // Decodes cached bytes on first use, exactly as getUserId does.
        Object ref = messageTypeId_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          messageTypeId_ = s;
          return s;
        }
      }
      /**
       * <code>string messageTypeId = 3;</code>
       * @return The bytes for messageTypeId.
       */
      public ByteString
          getMessageTypeIdBytes() {
        // Caches the encoded form, which writeTo then writes without encoding again.
        Object ref = messageTypeId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          messageTypeId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int ORGID_FIELD_NUMBER = 4;
      /**
       * Third lazily converted string field; getOrgId and getOrgIdBytes below swap its form in the
       * same way.
       */
      private volatile Object orgId_;
      /**
       * <code>string orgId = 4;</code>
       * @return The orgId.
       */
      public String getOrgId() {
        // After the first call, repeated calls on a parsed message return the cached String
        // without decoding again.
        Object ref = orgId_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          orgId_ = s;
          return s;
        }
      }
      /**
       * <code>string orgId = 4;</code>
       * @return The bytes for orgId.
       */
      public ByteString
          getOrgIdBytes() {
        // Converts a String stored by a builder or by a previous getOrgId call into bytes once.
        Object ref = orgId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          orgId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * -1 means not yet computed, 1 true and 0 false. No code here ever stores 0, so after the
       * first call the method returns at the first check.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields to check, so the answer is set to 1 unconditionally.
        memoizedIsInitialized = 1;
        return true;
      }

      /**
       * Writes fields in field-number order, and only those that differ from their default. A
       * message whose fields are all empty or 0 serializes to zero bytes.
       */
      @Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        if (!getUserIdBytes().isEmpty()) {
          // getUserIdBytes has just cached the ByteString form, so writeString gets bytes and does
          // not encode the String a second time.
          GeneratedMessageV3.writeString(output, 1, userId_);
        }
        // Written as tag 16 followed by a varint. A value of 1 takes 2 bytes in all; any negative
        // value takes 11 (one tag byte and ten varint bytes).
        if (messageTimestamp_ != 0L) {
          output.writeInt64(2, messageTimestamp_);
        }
        if (!getMessageTypeIdBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 3, messageTypeId_);
        }
        if (!getOrgIdBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 4, orgId_);
        }
      }

      @Override
      public int getSerializedSize() {
        // memoizedSize uses -1 as the not-computed marker. Caching the size is valid because the
        // message never changes after construction.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Mirrors writeTo field for field. computeStringSize counts the tag, the length prefix and
        // the UTF-8 bytes; for example, userId "abc" adds 1 + 1 + 3 = 5 bytes.
        if (!getUserIdBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(1, userId_);
        }
        if (messageTimestamp_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(2, messageTimestamp_);
        }
        if (!getMessageTypeIdBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(3, messageTypeId_);
        }
        if (!getOrgIdBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(4, orgId_);
        }
        memoizedSize = size;
        return size;
      }

      @Override
      public boolean equals(final Object obj) {
        // The identity check is a shortcut that avoids decoding any strings.
        if (obj == this) {
         return true;
        }
        // An object of any other type goes to the base class comparison instead of this typed one.
        if (!(obj instanceof REALTIMEGPS.PACKETMETADATA)) {
          return super.equals(obj);
        }
        REALTIMEGPS.PACKETMETADATA other = (REALTIMEGPS.PACKETMETADATA) obj;

        // Compares decoded Strings, so two messages with the same text are equal whether each
        // stores a String or a ByteString.
        if (!getUserId()
            .equals(other.getUserId())) return false;
        if (getMessageTimestamp()
            != other.getMessageTimestamp()) return false;
        if (!getMessageTypeId()
            .equals(other.getMessageTypeId())) return false;
        if (!getOrgId()
            .equals(other.getOrgId())) return false;
        return true;
      }

      @Override
      public int hashCode() {
        // memoizedHashCode uses 0 as the not-computed marker, so a message whose hash happens to
        // come out as 0 is recomputed on every call.
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        // Seeds 41 and folds in the descriptor hash times 19, giving 779 + d. Each field then adds
        // its number times 37 and its value's hash times 53, so messages that equals accepts get
        // equal hashes.
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + USERID_FIELD_NUMBER;
        hash = (53 * hash) + getUserId().hashCode();
        hash = (37 * hash) + MESSAGE_TIMESTAMP_FIELD_NUMBER;
        // Internal.hashLong folds the 64 bits into an int as (int) (v ^ (v >>> 32)), the same
        // result as Long.hashCode.
        hash = (53 * hash) + Internal.hashLong(
            getMessageTimestamp());
        hash = (37 * hash) + MESSAGETYPEID_FIELD_NUMBER;
        hash = (53 * hash) + getMessageTypeId().hashCode();
        hash = (37 * hash) + ORGID_FIELD_NUMBER;
        hash = (53 * hash) + getOrgId().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      /**
       * Each parseFrom overload hands the input to PARSER. The byte-based parseFrom also checks
       * that the result is initialized and that the input ended cleanly, and throws
       * InvalidProtocolBufferException otherwise.
       */
      public static REALTIMEGPS.PACKETMETADATA parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static REALTIMEGPS.PACKETMETADATA parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static REALTIMEGPS.PACKETMETADATA parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static REALTIMEGPS.PACKETMETADATA parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      /**
       * parseWithIOException unwraps an IOException that parsing wrapped, so stream failures reach
       * the caller as IOException rather than as a protocol error.
       */
      public static REALTIMEGPS.PACKETMETADATA parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static REALTIMEGPS.PACKETMETADATA parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      /**
       * Reads a varint length first and then parses exactly that many bytes, so several messages
       * can follow one another in one stream. At end of stream it returns null.
       */
      public static REALTIMEGPS.PACKETMETADATA parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }
      public static REALTIMEGPS.PACKETMETADATA parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      /**
       * Reads from the CodedInputStream's current position until its end or current limit.
       */
      public static REALTIMEGPS.PACKETMETADATA parseFrom(
          CodedInputStream input)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static REALTIMEGPS.PACKETMETADATA parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Starts from toBuilder on the default instance, which yields a new empty Builder without a
       * merge.
       */
      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * Copies only the prototype's non-empty, non-zero fields, because it goes through the typed
       * mergeFrom.
       */
      public static Builder newBuilder(REALTIMEGPS.PACKETMETADATA prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // The identity check skips the merge for the default instance. Any other instance gets a
        // Builder pre-filled by mergeFrom.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
          GeneratedMessageV3.BuilderParent parent) {
        // Used when this type sits inside a parent builder. The parent is kept so that edits here
        // can notify it through onChanged.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code REALTIMEGPS.PACKETMETADATA}
       */
      public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements
          REALTIMEGPS.PACKETMETADATAOrBuilder {
        /**
         * Static so the descriptor can be reached from the Builder type itself; it returns the
         * same object as the message's getDescriptor.
         */
        public static final Descriptors.Descriptor
            getDescriptor() {
          return RealTime.internal_static_REALTIMEGPS_PACKETMETADATA_descriptor;
        }

        @Override
        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          return RealTime.internal_static_REALTIMEGPS_PACKETMETADATA_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  REALTIMEGPS.PACKETMETADATA.class, REALTIMEGPS.PACKETMETADATA.Builder.class);
        }

        // Construct using com.selrator.protobuf.RealTime.REALTIMEGPS.PACKETMETADATA.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        /**
         * The parent passed here is notified through onChanged when this builder's content
         * changes.
         */
        private Builder(
            GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          if (GeneratedMessageV3
                  .alwaysUseFieldBuilders) {
          }
        }
        @Override
        public Builder clear() {
          // super.clear() resets base-class state first. Each field then returns to the default
          // the message constructor also uses, so build() right after clear() equals the default
          // instance.
          super.clear();
          userId_ = "";

          messageTimestamp_ = 0L;

          messageTypeId_ = "";

          orgId_ = "";

          return this;
        }

        @Override
        public Descriptors.Descriptor
            getDescriptorForType() {
          return RealTime.internal_static_REALTIMEGPS_PACKETMETADATA_descriptor;
        }

        @Override
        public REALTIMEGPS.PACKETMETADATA getDefaultInstanceForType() {
          return REALTIMEGPS.PACKETMETADATA.getDefaultInstance();
        }

        @Override
        public REALTIMEGPS.PACKETMETADATA build() {
          // buildPartial does the copying. The isInitialized check that follows never fails for
          // this type, because isInitialized always returns true.
          REALTIMEGPS.PACKETMETADATA result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        @Override
        public REALTIMEGPS.PACKETMETADATA buildPartial() {
          // Creates the message first and then copies the fields into it. Strings are copied as
          // references in whichever String or ByteString form the builder holds. onBuilt marks the
          // builder clean so that its next edit notifies the parent again.
          REALTIMEGPS.PACKETMETADATA result = new REALTIMEGPS.PACKETMETADATA(this);
          result.userId_ = userId_;
          result.messageTimestamp_ = messageTimestamp_;
          result.messageTypeId_ = messageTypeId_;
          result.orgId_ = orgId_;
          onBuilt();
          return result;
        }

        /**
         * This and the following overrides only narrow the return type to this Builder for
         * chaining. The base class does the work by reflection through the accessor table.
         */
        @Override
        public Builder clone() {
          return super.clone();
        }
        @Override
        public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.setField(field, value);
        }
        @Override
        public Builder clearField(
            Descriptors.FieldDescriptor field) {
          return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
          return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
          return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
          // A message of this exact type takes the typed path below. Any other message goes to the
          // base-class merge, which works field by field through descriptors.
          if (other instanceof REALTIMEGPS.PACKETMETADATA) {
            return mergeFrom((REALTIMEGPS.PACKETMETADATA)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(REALTIMEGPS.PACKETMETADATA other) {
          // Only fields that differ from their default in other overwrite this builder's values;
          // an empty string or 0 leaves the current value alone. Example: builder userId "a",
          // orgId "x"; other userId "", orgId "y"; result userId "a", orgId "y". Merging the
          // default instance returns at once.
          if (other == REALTIMEGPS.PACKETMETADATA.getDefaultInstance()) return this;
          if (!other.getUserId().isEmpty()) {
            // Copies other's stored object as is, String or ByteString, with no conversion.
            userId_ = other.userId_;
            onChanged();
          }
          if (other.getMessageTimestamp() != 0L) {
            // Goes through the setter, which also calls onChanged; a timestamp of 0 in other is
            // never copied.
            setMessageTimestamp(other.getMessageTimestamp());
          }
          if (!other.getMessageTypeId().isEmpty()) {
            messageTypeId_ = other.messageTypeId_;
            onChanged();
          }
          if (!other.getOrgId().isEmpty()) {
            orgId_ = other.orgId_;
            onChanged();
          }
          // Runs even when no field changed, so the parent hears of a change on every merge except
          // one with the default instance.
          onChanged();
          return this;
        }

        @Override
        public final boolean isInitialized() {
          // No field is required, so a builder is always ready to build.
          return true;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          REALTIMEGPS.PACKETMETADATA parsedMessage = null;
          try {
            // Parses a whole message first and merges it afterwards, so the input's fields follow
            // the same non-default-wins rule as mergeFrom(message).
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // On a parse error, the partly read message is taken from the exception, merged in the
            // finally block, and the error rethrown as its underlying IOException when it wraps
            // one. Fields read before the fault therefore remain in the builder.
            parsedMessage = (REALTIMEGPS.PACKETMETADATA) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }

        /**
         * The builder's own String-or-ByteString slot. Builders are not thread-safe, so unlike the
         * message field it is not volatile.
         */
        private Object userId_ = "";
        /**
         * <code>string userId = 1;</code>
         * @return The userId.
         */
        public String getUserId() {
          // Decodes and caches bytes set through setUserIdBytes or copied from a parsed message by
          // mergeFrom.
          Object ref = userId_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            userId_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string userId = 1;</code>
         * @return The bytes for userId.
         */
        public ByteString
            getUserIdBytes() {
          // Encodes once and caches, so repeated calls return the same ByteString.
          Object ref = userId_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            userId_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string userId = 1;</code>
         * @param value The userId to set.
         * @return This builder for chaining.
         */
        public Builder setUserId(
            String value) {
          // Null is rejected with NullPointerException. An empty string is accepted and reads as
          // unset once serialized, because writeTo skips empty strings.
          if (value == null) {
    throw new NullPointerException();
  }
  
          userId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string userId = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearUserId() {
          
          // Resets to the default instance's value, the empty string, and notifies the parent.
          userId_ = getDefaultInstance().getUserId();
          onChanged();
          return this;
        }
        /**
         * <code>string userId = 1;</code>
         * @param value The bytes for userId to set.
         * @return This builder for chaining.
         */
        public Builder setUserIdBytes(
            ByteString value) {
          // Null is rejected before the UTF-8 check. checkByteStringIsUtf8 throws
          // IllegalArgumentException for invalid UTF-8, which keeps every stored value decodable;
          // valid bytes are stored as given and decoded only when getUserId asks.
          if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
          
          userId_ = value;
          onChanged();
          return this;
        }

        /**
         * Starts at 0, the value writeTo leaves out.
         */
        private long messageTimestamp_ ;
        /**
         * <code>int64 message_timestamp = 2;</code>
         * @return The messageTimestamp.
         */
        public long getMessageTimestamp() {
          return messageTimestamp_;
        }
        /**
         * <code>int64 message_timestamp = 2;</code>
         * @param value The messageTimestamp to set.
         * @return This builder for chaining.
         */
        public Builder setMessageTimestamp(long value) {
          
          // Any long is accepted, including 0, which cannot be told apart from unset after a round
          // trip through bytes.
          messageTimestamp_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>int64 message_timestamp = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearMessageTimestamp() {
          
          // Resets to 0 and marks the builder changed, like the other clear methods.
          messageTimestamp_ = 0L;
          onChanged();
          return this;
        }

        /**
         * Builder slot for messageTypeId, converted lazily like userId_.
         */
        private Object messageTypeId_ = "";
        /**
         * <code>string messageTypeId = 3;</code>
         * @return The messageTypeId.
         */
        public String getMessageTypeId() {
          // Decodes cached bytes once, then serves the String.
          Object ref = messageTypeId_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            messageTypeId_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string messageTypeId = 3;</code>
         * @return The bytes for messageTypeId.
         */
        public ByteString
            getMessageTypeIdBytes() {
          // Encodes once and caches the ByteString.
          Object ref = messageTypeId_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            messageTypeId_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string messageTypeId = 3;</code>
         * @param value The messageTypeId to set.
         * @return This builder for chaining.
         */
        public Builder setMessageTypeId(
            String value) {
          // Same null rule as setUserId; an empty value counts as unset on the wire.
          if (value == null) {
    throw new NullPointerException();
  }
  
          messageTypeId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string messageTypeId = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearMessageTypeId() {
          
          // Resets to the empty default.
          messageTypeId_ = getDefaultInstance().getMessageTypeId();
          onChanged();
          return this;
        }
        /**
         * <code>string messageTypeId = 3;</code>
         * @param value The bytes for messageTypeId to set.
         * @return This builder for chaining.
         */
        public Builder setMessageTypeIdBytes(
            ByteString value) {
          // Rejects null, then invalid UTF-8 with IllegalArgumentException, before storing the
          // bytes.
          if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
          
          messageTypeId_ = value;
          onChanged();
          return this;
        }

        /**
         * Builder slot for orgId, handled the same way as the other two strings.
         */
        private Object orgId_ = "";
        /**
         * <code>string orgId = 4;</code>
         * @return The orgId.
         */
        public String getOrgId() {
          // Decodes once and caches, as in the other string getters.
          Object ref = orgId_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            orgId_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string orgId = 4;</code>
         * @return The bytes for orgId.
         */
        public ByteString
            getOrgIdBytes() {
          Object ref = orgId_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            orgId_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string orgId = 4;</code>
         * @param value The orgId to set.
         * @return This builder for chaining.
         */
        public Builder setOrgId(
            String value) {
          // Null throws NullPointerException; any other String, empty included, is stored.
          if (value == null) {
    throw new NullPointerException();
  }
  
          orgId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string orgId = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearOrgId() {
          
          // Resets orgId to the default instance's empty string.
          orgId_ = getDefaultInstance().getOrgId();
          onChanged();
          return this;
        }
        /**
         * <code>string orgId = 4;</code>
         * @param value The bytes for orgId to set.
         * @return This builder for chaining.
         */
        public Builder setOrgIdBytes(
            ByteString value) {
          // Bytes must be valid UTF-8, or checkByteStringIsUtf8 throws before anything is stored.
          if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
          
          orgId_ = value;
          onChanged();
          return this;
        }
        @Override
        public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
          // The given set is ignored and the builder returned unchanged, so unknown fields cannot
          // enter this type from the builder side either.
          return this;
        }

        @Override
        public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
          // Ignored for the same reason as setUnknownFields.
          return this;
        }
      }

      /**
       * Built once in the static initializer with all defaults. toBuilder, newBuilder and the
       * typed mergeFrom compare against it by identity.
       */
      private static final REALTIMEGPS.PACKETMETADATA DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new REALTIMEGPS.PACKETMETADATA();
      }

      public static REALTIMEGPS.PACKETMETADATA getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static final Parser<PACKETMETADATA>
          PARSER = new AbstractParser<PACKETMETADATA>() {
        @Override
        public PACKETMETADATA parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new PACKETMETADATA(input, extensionRegistry);
        }
      };

      /**
       * The outer message's parsing constructor passes this to readMessage for field 1.
       */
      public static Parser<PACKETMETADATA> parser() {
        return PARSER;
      }

      @Override
      public Parser<PACKETMETADATA> getParserForType() {
        return PARSER;
      }

      @Override
      public REALTIMEGPS.PACKETMETADATA getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

    }

    /**
     * Besides the string pairs, the repeated gpsData field is exposed as a whole list and by index
     * and count, in both message and OrBuilder forms.
     */
    public interface EVENTSUMMARYOrBuilder extends
        MessageOrBuilder {

      /**
       * <code>string locale = 1;</code>
       * @return The locale.
       */
      String getLocale();
      /**
       * <code>string locale = 1;</code>
       * @return The bytes for locale.
       */
      ByteString
          getLocaleBytes();

      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      List<REALTIMEGPS.EVENTSUMMARY.GPSDATA> 
          getGpsDataList();
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      REALTIMEGPS.EVENTSUMMARY.GPSDATA getGpsData(int index);
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      int getGpsDataCount();
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      List<? extends REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder> 
          getGpsDataOrBuilderList();
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder getGpsDataOrBuilder(
          int index);

      /**
       * <code>string tripId = 3;</code>
       * @return The tripId.
       */
      String getTripId();
      /**
       * <code>string tripId = 3;</code>
       * @return The bytes for tripId.
       */
      ByteString
          getTripIdBytes();

      /**
       * <code>string locTz = 4;</code>
       * @return The locTz.
       */
      String getLocTz();
      /**
       * <code>string locTz = 4;</code>
       * @return The bytes for locTz.
       */
      ByteString
          getLocTzBytes();
    }
    /**
     * Protobuf type {@code REALTIMEGPS.EVENTSUMMARY}
     */
    public  static final class EVENTSUMMARY extends
        GeneratedMessageV3 implements
        EVENTSUMMARYOrBuilder {
    private static final long serialVersionUID = 0L;
      private int bitField0_;
      // Use EVENTSUMMARY.newBuilder() to construct.
      private EVENTSUMMARY(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
      }
      /**
       * gpsData_ starts as the shared immutable empty list, so a summary with no points allocates
       * no list of its own.
       */
      private EVENTSUMMARY() {
        locale_ = "";
        gpsData_ = Collections.emptyList();
        tripId_ = "";
        locTz_ = "";
      }

      /**
       * Unknown tags are skipped during parsing, so this always reports the empty set.
       */
      @Override
      public final UnknownFieldSet
      getUnknownFields() {
        return UnknownFieldSet.getDefaultInstance();
      }
      private EVENTSUMMARY(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        this();
        // Bit 0x00000002 records whether gpsData_ has been swapped for a fresh ArrayList during
        // this parse. Until then it still holds the shared empty list, which must not be added to.
        int mutable_bitField0_ = 0;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                String s = input.readStringRequireUtf8();

                locale_ = s;
                break;
              }
              // Tag 18 is field 2, length-delimited. The first point allocates the ArrayList and
              // sets the bit; later points are appended, so the list keeps wire order. Example:
              // three tag-18 records give a three-element list in that order.
              case 18: {
                if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                  gpsData_ = new ArrayList<REALTIMEGPS.EVENTSUMMARY.GPSDATA>();
                  mutable_bitField0_ |= 0x00000002;
                }
                // Each element is read by GPSDATA's own parser within the length-limited range
                // that readMessage sets up.
                gpsData_.add(
                    input.readMessage(REALTIMEGPS.EVENTSUMMARY.GPSDATA.parser(), extensionRegistry));
                break;
              }
              // Tag 26 carries tripId and tag 34 carries locTz; each is UTF-8 checked and
              // overwrites any earlier occurrence.
              case 26: {
                String s = input.readStringRequireUtf8();

                tripId_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();

                locTz_ = s;
                break;
              }
              // A field with an unexpected wire type, such as gpsData sent as a varint under tag
              // 16, is skipped here and not stored.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(this);
        } finally {
          // Runs even when parsing fails, so the partial message attached to the exception also
          // has a read-only list. Wrapping is skipped when no point was read, which leaves the
          // shared empty list in place.
          if (((mutable_bitField0_ & 0x00000002) != 0)) {
            gpsData_ = Collections.unmodifiableList(gpsData_);
          }
          makeExtensionsImmutable();
        }
      }
      /**
       * The descriptor is nested type 1 of REALTIMEGPS, assigned in RealTime's static block.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor;
      }

      /**
       * Binds the names Locale, GpsData, TripId and LocTz to this class and its Builder on the
       * first call.
       */
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                REALTIMEGPS.EVENTSUMMARY.class, REALTIMEGPS.EVENTSUMMARY.Builder.class);
      }

      /**
       * Six scalar accessors and no has-methods. These scalars carry no presence, so zero reads
       * the same as absent.
       */
      public interface GPSDATAOrBuilder extends
          MessageOrBuilder {

        /**
         * <code>float brng = 1;</code>
         * @return The brng.
         */
        float getBrng();

        /**
         * <code>double lat = 2;</code>
         * @return The lat.
         */
        double getLat();

        /**
         * <code>double lon = 3;</code>
         * @return The lon.
         */
        double getLon();

        /**
         * <code>float spd = 4;</code>
         * @return The spd.
         */
        float getSpd();

        /**
         * <code>int64 ts = 5;</code>
         * @return The ts.
         */
        long getTs();

        /**
         * <code>int32 acc = 6;</code>
         * @return The acc.
         */
        int getAcc();
      }
      /**
       * Protobuf type {@code REALTIMEGPS.EVENTSUMMARY.GPSDATA}
       */
      public  static final class GPSDATA extends
          GeneratedMessageV3 implements
          GPSDATAOrBuilder {
      private static final long serialVersionUID = 0L;
        // Use GPSDATA.newBuilder() to construct.
        private GPSDATA(GeneratedMessageV3.Builder<?> builder) {
          super(builder);
        }
        /**
         * All six fields start at zero, the values writeTo treats as absent.
         */
        private GPSDATA() {
          brng_ = 0F;
          lat_ = 0D;
          lon_ = 0D;
          spd_ = 0F;
          ts_ = 0L;
          acc_ = 0;
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
          return UnknownFieldSet.getDefaultInstance();
        }
        private GPSDATA(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          // Starts from zeros; any field missing from the input stays 0.
          this();
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 13 is 1 << 3 | 5, field 1 as a fixed 32-bit value, the wire type for float.
                case 13: {

                  brng_ = input.readFloat();
                  break;
                }
                // Tag 17 is 2 << 3 | 1, a fixed 64-bit value for the double lat.
                case 17: {

                  lat_ = input.readDouble();
                  break;
                }
                // Tag 25 is 3 << 3 | 1, the second double.
                case 25: {

                  lon_ = input.readDouble();
                  break;
                }
                // Tag 37 is 4 << 3 | 5, another fixed 32-bit float.
                case 37: {

                  spd_ = input.readFloat();
                  break;
                }
                // Tag 40 is 5 << 3 | 0, a varint read as a signed 64-bit value.
                case 40: {

                  ts_ = input.readInt64();
                  break;
                }
                // Tag 48 is 6 << 3 | 0. readInt32 accepts the ten-byte varint a negative int32
                // produces and keeps the low 32 bits.
                case 48: {

                  acc_ = input.readInt32();
                  break;
                }
                // A field sent with the wrong wire type, for example lat as a varint under tag 16,
                // lands here and is skipped, leaving lat_ at 0.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
          } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(e)
                .setUnfinishedMessage(this);
          } finally {
            makeExtensionsImmutable();
          }
        }
        public static final Descriptors.Descriptor
            getDescriptor() {
          // The descriptor is nested type 0 of EVENTSUMMARY, taken in RealTime's static block.
          return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_descriptor;
        }

        @Override
        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  REALTIMEGPS.EVENTSUMMARY.GPSDATA.class, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder.class);
        }

        /**
         * The field-number constants are also folded into hashCode below.
         */
        public static final int BRNG_FIELD_NUMBER = 1;
        private float brng_;
        /**
         * <code>float brng = 1;</code>
         * @return The brng.
         */
        public float getBrng() {
          return brng_;
        }

        public static final int LAT_FIELD_NUMBER = 2;
        private double lat_;
        /**
         * <code>double lat = 2;</code>
         * @return The lat.
         */
        public double getLat() {
          return lat_;
        }

        public static final int LON_FIELD_NUMBER = 3;
        private double lon_;
        /**
         * <code>double lon = 3;</code>
         * @return The lon.
         */
        public double getLon() {
          return lon_;
        }

        public static final int SPD_FIELD_NUMBER = 4;
        private float spd_;
        /**
         * <code>float spd = 4;</code>
         * @return The spd.
         */
        public float getSpd() {
          return spd_;
        }

        public static final int TS_FIELD_NUMBER = 5;
        private long ts_;
        /**
         * <code>int64 ts = 5;</code>
         * @return The ts.
         */
        public long getTs() {
          return ts_;
        }

        public static final int ACC_FIELD_NUMBER = 6;
        private int acc_;
        /**
         * <code>int32 acc = 6;</code>
         * @return The acc.
         */
        public int getAcc() {
          return acc_;
        }

        /**
         * Same memo scheme as the other types: -1 unknown and 1 true, and 0 is never stored.
         */
        private byte memoizedIsInitialized = -1;
        @Override
        public final boolean isInitialized() {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return true;
          if (isInitialized == 0) return false;

          // No required fields, so the result is always true.
          memoizedIsInitialized = 1;
          return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                            throws IOException {
          // Zero values are left out. Java's != treats -0.0 as equal to 0, so a negative zero is
          // left out too, while NaN is unequal to 0 and is written.
          if (brng_ != 0F) {
            // writeFloat emits tag 13 and four little-endian bytes, 5 bytes in all; each
            // writeDouble below emits 9.
            output.writeFloat(1, brng_);
          }
          if (lat_ != 0D) {
            output.writeDouble(2, lat_);
          }
          if (lon_ != 0D) {
            output.writeDouble(3, lon_);
          }
          if (spd_ != 0F) {
            output.writeFloat(4, spd_);
          }
          if (ts_ != 0L) {
            output.writeInt64(5, ts_);
          }
          if (acc_ != 0) {
            output.writeInt32(6, acc_);
          }
        }

        @Override
        public int getSerializedSize() {
          int size = memoizedSize;
          if (size != -1) return size;

          // Example: a point with only lat and lon set takes 9 + 9 = 18 bytes; setting ts to 1
          // adds 2 more, a tag byte and a one-byte varint.
          size = 0;
          if (brng_ != 0F) {
            size += CodedOutputStream
              .computeFloatSize(1, brng_);
          }
          if (lat_ != 0D) {
            size += CodedOutputStream
              .computeDoubleSize(2, lat_);
          }
          if (lon_ != 0D) {
            size += CodedOutputStream
              .computeDoubleSize(3, lon_);
          }
          if (spd_ != 0F) {
            size += CodedOutputStream
              .computeFloatSize(4, spd_);
          }
          if (ts_ != 0L) {
            size += CodedOutputStream
              .computeInt64Size(5, ts_);
          }
          if (acc_ != 0) {
            size += CodedOutputStream
              .computeInt32Size(6, acc_);
          }
          // Cached because the message cannot change after construction.
          memoizedSize = size;
          return size;
        }

        @Override
        public boolean equals(final Object obj) {
          if (obj == this) {
           return true;
          }
          if (!(obj instanceof REALTIMEGPS.EVENTSUMMARY.GPSDATA)) {
            return super.equals(obj);
          }
          REALTIMEGPS.EVENTSUMMARY.GPSDATA other = (REALTIMEGPS.EVENTSUMMARY.GPSDATA) obj;

          // floatToIntBits and doubleToLongBits compare bit patterns rather than values, so NaN
          // equals NaN here, while 0.0 and -0.0 count as different.
          if (Float.floatToIntBits(getBrng())
              != Float.floatToIntBits(
                  other.getBrng())) return false;
          if (Double.doubleToLongBits(getLat())
              != Double.doubleToLongBits(
                  other.getLat())) return false;
          if (Double.doubleToLongBits(getLon())
              != Double.doubleToLongBits(
                  other.getLon())) return false;
          if (Float.floatToIntBits(getSpd())
              != Float.floatToIntBits(
                  other.getSpd())) return false;
          // The integer fields compare by plain value.
          if (getTs()
              != other.getTs()) return false;
          if (getAcc()
              != other.getAcc()) return false;
          return true;
        }

        @Override
        public int hashCode() {
          // 0 means not yet computed, so a hash that happens to be 0 is recomputed on each call.
          if (memoizedHashCode != 0) {
            return memoizedHashCode;
          }
          int hash = 41;
          hash = (19 * hash) + getDescriptorForType().hashCode();
          hash = (37 * hash) + BRNG_FIELD_NUMBER;
          // Hashes the same bit patterns that equals compares, which keeps hashCode consistent
          // with equals for NaN and signed zeros.
          hash = (53 * hash) + Float.floatToIntBits(
              getBrng());
          hash = (37 * hash) + LAT_FIELD_NUMBER;
          hash = (53 * hash) + Internal.hashLong(
              Double.doubleToLongBits(getLat()));
          hash = (37 * hash) + LON_FIELD_NUMBER;
          hash = (53 * hash) + Internal.hashLong(
              Double.doubleToLongBits(getLon()));
          hash = (37 * hash) + SPD_FIELD_NUMBER;
          hash = (53 * hash) + Float.floatToIntBits(
              getSpd());
          hash = (37 * hash) + TS_FIELD_NUMBER;
          hash = (53 * hash) + Internal.hashLong(
              getTs());
          hash = (37 * hash) + ACC_FIELD_NUMBER;
          hash = (53 * hash) + getAcc();
          hash = (29 * hash) + unknownFields.hashCode();
          memoizedHashCode = hash;
          return hash;
        }

        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
          // Delegates to PARSER, which checks initialization and a clean end of input.
          return PARSER.parseFrom(data);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return PARSER.parseFrom(data, extensionRegistry);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(InputStream input)
            throws IOException {
          return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix before the point; at end of stream it returns null.
         */
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseDelimitedFrom(InputStream input)
            throws IOException {
          return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(
            CodedInputStream input)
            throws IOException {
          return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        public static Builder newBuilder() {
          // A new Builder with all six fields at zero.
          return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(REALTIMEGPS.EVENTSUMMARY.GPSDATA prototype) {
          // Copies only the prototype's non-zero fields into a fresh builder.
          return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        @Override
        public Builder toBuilder() {
          // The default instance skips the merge, since it has nothing to copy.
          return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
            GeneratedMessageV3.BuilderParent parent) {
          // Keeps the parent so that edits here reach EVENTSUMMARY's repeated field builder
          // through onChanged.
          Builder builder = new Builder(parent);
          return builder;
        }
        /**
         * Protobuf type {@code REALTIMEGPS.EVENTSUMMARY.GPSDATA}
         */
        public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder {
          public static final Descriptors.Descriptor
              getDescriptor() {
            return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_descriptor;
          }

          @Override
          protected FieldAccessorTable
              internalGetFieldAccessorTable() {
            return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                    REALTIMEGPS.EVENTSUMMARY.GPSDATA.class, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder.class);
          }

          // Construct using com.selrator.protobuf.RealTime.REALTIMEGPS.EVENTSUMMARY.GPSDATA.newBuilder()
          private Builder() {
            maybeForceBuilderInitialization();
          }

          private Builder(
              GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
          }
          private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
          }
          @Override
          public Builder clear() {
            // Resets all six fields to zero, matching the default instance.
            super.clear();
            brng_ = 0F;

            lat_ = 0D;

            lon_ = 0D;

            spd_ = 0F;

            ts_ = 0L;

            acc_ = 0;

            return this;
          }

          @Override
          public Descriptors.Descriptor
              getDescriptorForType() {
            return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_descriptor;
          }

          @Override
          public REALTIMEGPS.EVENTSUMMARY.GPSDATA getDefaultInstanceForType() {
            return REALTIMEGPS.EVENTSUMMARY.GPSDATA.getDefaultInstance();
          }

          @Override
          public REALTIMEGPS.EVENTSUMMARY.GPSDATA build() {
            // buildPartial does the copy; the check after it never fails for this type.
            REALTIMEGPS.EVENTSUMMARY.GPSDATA result = buildPartial();
            if (!result.isInitialized()) {
              throw newUninitializedMessageException(result);
            }
            return result;
          }

          @Override
          public REALTIMEGPS.EVENTSUMMARY.GPSDATA buildPartial() {
            // Copies the six primitives into a new message and marks the builder clean.
            REALTIMEGPS.EVENTSUMMARY.GPSDATA result = new REALTIMEGPS.EVENTSUMMARY.GPSDATA(this);
            result.brng_ = brng_;
            result.lat_ = lat_;
            result.lon_ = lon_;
            result.spd_ = spd_;
            result.ts_ = ts_;
            result.acc_ = acc_;
            onBuilt();
            return result;
          }

          /**
           * Narrows the return type only; the base class performs the copy.
           */
          @Override
          public Builder clone() {
            return super.clone();
          }
          @Override
          public Builder setField(
              Descriptors.FieldDescriptor field,
              Object value) {
            return super.setField(field, value);
          }
          @Override
          public Builder clearField(
              Descriptors.FieldDescriptor field) {
            return super.clearField(field);
          }
          @Override
          public Builder clearOneof(
              Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
          }
          @Override
          public Builder setRepeatedField(
              Descriptors.FieldDescriptor field,
              int index, Object value) {
            return super.setRepeatedField(field, index, value);
          }
          @Override
          public Builder addRepeatedField(
              Descriptors.FieldDescriptor field,
              Object value) {
            return super.addRepeatedField(field, value);
          }
          @Override
          public Builder mergeFrom(Message other) {
            // Typed path for GPSDATA; any other message type goes through the reflective base
            // merge.
            if (other instanceof REALTIMEGPS.EVENTSUMMARY.GPSDATA) {
              return mergeFrom((REALTIMEGPS.EVENTSUMMARY.GPSDATA)other);
            } else {
              super.mergeFrom(other);
              return this;
            }
          }

          public Builder mergeFrom(REALTIMEGPS.EVENTSUMMARY.GPSDATA other) {
            // Each non-zero field in other is copied through its setter, which also calls
            // onChanged. A zero in other never clears a value: merging a point with lat 0 into one
            // with lat 51.5 keeps 51.5.
            if (other == REALTIMEGPS.EVENTSUMMARY.GPSDATA.getDefaultInstance()) return this;
            // The != 0F test lets NaN through and, as in writeTo, drops negative zero.
            if (other.getBrng() != 0F) {
              setBrng(other.getBrng());
            }
            if (other.getLat() != 0D) {
              setLat(other.getLat());
            }
            if (other.getLon() != 0D) {
              setLon(other.getLon());
            }
            if (other.getSpd() != 0F) {
              setSpd(other.getSpd());
            }
            if (other.getTs() != 0L) {
              setTs(other.getTs());
            }
            if (other.getAcc() != 0) {
              setAcc(other.getAcc());
            }
            onChanged();
            return this;
          }

          @Override
          public final boolean isInitialized() {
            // Nothing is required, so a GPSDATA builder can always build.
            return true;
          }

          @Override
          public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
            REALTIMEGPS.EVENTSUMMARY.GPSDATA parsedMessage = null;
            try {
              // Parses the whole point first, then merges it using the non-zero-wins rule.
              parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
              // Keeps the fields read before a fault by merging the unfinished message in the
              // finally block.
              parsedMessage = (REALTIMEGPS.EVENTSUMMARY.GPSDATA) e.getUnfinishedMessage();
              throw e.unwrapIOException();
            } finally {
              if (parsedMessage != null) {
                mergeFrom(parsedMessage);
              }
            }
            return this;
          }

          /**
           * Defaults to 0F, read back as absent once serialized.
           */
          private float brng_ ;
          /**
           * <code>float brng = 1;</code>
           * @return The brng.
           */
          public float getBrng() {
            return brng_;
          }
          /**
           * <code>float brng = 1;</code>
           * @param value The brng to set.
           * @return This builder for chaining.
           */
          public Builder setBrng(float value) {
            
            // Any float is stored as given, NaN and infinities included; no range is checked.
            brng_ = value;
            onChanged();
            return this;
          }
          /**
           * <code>float brng = 1;</code>
           * @return This builder for chaining.
           */
          public Builder clearBrng() {
            
            // Resets to zero, the same value clear() uses.
            brng_ = 0F;
            onChanged();
            return this;
          }

          private double lat_ ;
          /**
           * <code>double lat = 2;</code>
           * @return The lat.
           */
          public double getLat() {
            return lat_;
          }
          /**
           * <code>double lat = 2;</code>
           * @param value The lat to set.
           * @return This builder for chaining.
           */
          public Builder setLat(double value) {
            
            // No range is enforced on lat or lon; the getter returns exactly the double stored.
            lat_ = value;
            onChanged();
            return this;
          }
          /**
           * <code>double lat = 2;</code>
           * @return This builder for chaining.
           */
          public Builder clearLat() {
            
            lat_ = 0D;
            onChanged();
            return this;
          }

          private double lon_ ;
          /**
           * <code>double lon = 3;</code>
           * @return The lon.
           */
          public double getLon() {
            return lon_;
          }
          /**
           * <code>double lon = 3;</code>
           * @param value The lon to set.
           * @return This builder for chaining.
           */
          public Builder setLon(double value) {
            
            // Stored unchanged; the value 0 is left out by writeTo.
            lon_ = value;
            onChanged();
            return this;
          }
          /**
           * <code>double lon = 3;</code>
           * @return This builder for chaining.
           */
          public Builder clearLon() {
            
            lon_ = 0D;
            onChanged();
            return this;
          }

          private float spd_ ;
          /**
           * <code>float spd = 4;</code>
           * @return The spd.
           */
          public float getSpd() {
            return spd_;
          }
          /**
           * <code>float spd = 4;</code>
           * @param value The spd to set.
           * @return This builder for chaining.
           */
          public Builder setSpd(float value) {
            
            // Accepts any float without checks.
            spd_ = value;
            onChanged();
            return this;
          }
          /**
           * <code>float spd = 4;</code>
           * @return This builder for chaining.
           */
          public Builder clearSpd() {
            
            spd_ = 0F;
            onChanged();
            return this;
          }

          private long ts_ ;
          /**
           * <code>int64 ts = 5;</code>
           * @return The ts.
           */
          public long getTs() {
            return ts_;
          }
          /**
           * <code>int64 ts = 5;</code>
           * @param value The ts to set.
           * @return This builder for chaining.
           */
          public Builder setTs(long value) {
            
            // Any long is accepted; a negative value costs ten varint bytes when written.
            ts_ = value;
            onChanged();
            return this;
          }
          /**
           * <code>int64 ts = 5;</code>
           * @return This builder for chaining.
           */
          public Builder clearTs() {
            
            ts_ = 0L;
            onChanged();
            return this;
          }

          private int acc_ ;
          /**
           * <code>int32 acc = 6;</code>
           * @return The acc.
           */
          public int getAcc() {
            return acc_;
          }
          /**
           * <code>int32 acc = 6;</code>
           * @param value The acc to set.
           * @return This builder for chaining.
           */
          public Builder setAcc(int value) {
            
            // Signed int32; a negative value is allowed and encodes as a ten-byte varint.
            acc_ = value;
            onChanged();
            return this;
          }
          /**
           * <code>int32 acc = 6;</code>
           * @return This builder for chaining.
           */
          public Builder clearAcc() {
            
            acc_ = 0;
            onChanged();
            return this;
          }
          @Override
          public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
            // Ignores the given set and returns this builder, so the point never carries unknown
            // fields.
            return this;
          }

          @Override
          public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
            // Ignored in the same way.
            return this;
          }
        }

        /**
         * Shared all-zero point, compared by identity in toBuilder and mergeFrom.
         */
        private static final REALTIMEGPS.EVENTSUMMARY.GPSDATA DEFAULT_INSTANCE;
        static {
          DEFAULT_INSTANCE = new REALTIMEGPS.EVENTSUMMARY.GPSDATA();
        }

        public static REALTIMEGPS.EVENTSUMMARY.GPSDATA getDefaultInstance() {
          return DEFAULT_INSTANCE;
        }

        private static final Parser<GPSDATA>
            PARSER = new AbstractParser<GPSDATA>() {
          @Override
          public GPSDATA parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
            return new GPSDATA(input, extensionRegistry);
          }
        };

        /**
         * EVENTSUMMARY's parsing constructor passes this to readMessage for each gpsData element.
         */
        public static Parser<GPSDATA> parser() {
          return PARSER;
        }

        @Override
        public Parser<GPSDATA> getParserForType() {
          return PARSER;
        }

        @Override
        public REALTIMEGPS.EVENTSUMMARY.GPSDATA getDefaultInstanceForType() {
          return DEFAULT_INSTANCE;
        }

      }

      public static final int LOCALE_FIELD_NUMBER = 1;
      /**
       * String-or-ByteString storage, volatile so that a cached conversion is published safely.
       */
      private volatile Object locale_;
      /**
       * <code>string locale = 1;</code>
       * @return The locale.
       */
      public String getLocale() {
        // Decodes parsed bytes on first use and caches the String.
        Object ref = locale_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          locale_ = s;
          return s;
        }
      }
      /**
       * <code>string locale = 1;</code>
       * @return The bytes for locale.
       */
      public ByteString
          getLocaleBytes() {
        // Encodes once; writeTo and getSerializedSize rely on this cache.
        Object ref = locale_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          locale_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int GPSDATA_FIELD_NUMBER = 2;
      /**
       * After construction this is either the shared empty list or an unmodifiable list, so the
       * getters below hand it out without copying.
       */
      private List<REALTIMEGPS.EVENTSUMMARY.GPSDATA> gpsData_;
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      public List<REALTIMEGPS.EVENTSUMMARY.GPSDATA> getGpsDataList() {
        // Returned directly; any attempt to modify it throws UnsupportedOperationException because
        // the list is read-only.
        return gpsData_;
      }
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      public List<? extends REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder> 
          getGpsDataOrBuilderList() {
        // The same list typed by the OrBuilder interface, which GPSDATA implements.
        return gpsData_;
      }
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      public int getGpsDataCount() {
        // 0 for a summary with no points.
        return gpsData_.size();
      }
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      public REALTIMEGPS.EVENTSUMMARY.GPSDATA getGpsData(int index) {
        // The index is not checked here; an out-of-range index throws IndexOutOfBoundsException
        // from the list.
        return gpsData_.get(index);
      }
      /**
       * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
       */
      public REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder getGpsDataOrBuilder(
          int index) {
        return gpsData_.get(index);
      }

      public static final int TRIPID_FIELD_NUMBER = 3;
      /**
       * Same lazily converted string storage as locale_.
       */
      private volatile Object tripId_;
      /**
       * <code>string tripId = 3;</code>
       * @return The tripId.
       */
      public String getTripId() {
        // Decodes cached bytes once and serves the String afterwards.
        Object ref = tripId_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          tripId_ = s;
          return s;
        }
      }
      /**
       * <code>string tripId = 3;</code>
       * @return The bytes for tripId.
       */
      public ByteString
          getTripIdBytes() {
        Object ref = tripId_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          tripId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      public static final int LOCTZ_FIELD_NUMBER = 4;
      /**
       * Storage for locTz, converted on demand like the other strings.
       */
      private volatile Object locTz_;
      /**
       * <code>string locTz = 4;</code>
       * @return The locTz.
       */
      public String getLocTz() {
        // Returns the cached String, or decodes and caches it on first use.
        Object ref = locTz_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          locTz_ = s;
          return s;
        }
      }
      /**
       * <code>string locTz = 4;</code>
       * @return The bytes for locTz.
       */
      public ByteString
          getLocTzBytes() {
        Object ref = locTz_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          locTz_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * Memo flag for isInitialized: -1 unknown, 1 true.
       */
      private byte memoizedIsInitialized = -1;
      @Override
      public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
      }

      @Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        // Written in field-number order: locale, then the points, then tripId and locTz.
        if (!getLocaleBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 1, locale_);
        }
        // Each point is written as its own tag-18 record with a length prefix, in list order; an
        // empty list writes nothing.
        for (int i = 0; i < gpsData_.size(); i++) {
          output.writeMessage(2, gpsData_.get(i));
        }
        if (!getTripIdBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 3, tripId_);
        }
        if (!getLocTzBytes().isEmpty()) {
          GeneratedMessageV3.writeString(output, 4, locTz_);
        }
      }

      @Override
      public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getLocaleBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(1, locale_);
        }
        // computeMessageSize counts the tag, the length varint and the point's own cached size.
        // Example: a point of 18 bytes costs 1 + 1 + 18 = 20.
        for (int i = 0; i < gpsData_.size(); i++) {
          size += CodedOutputStream
            .computeMessageSize(2, gpsData_.get(i));
        }
        if (!getTripIdBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(3, tripId_);
        }
        if (!getLocTzBytes().isEmpty()) {
          size += GeneratedMessageV3.computeStringSize(4, locTz_);
        }
        memoizedSize = size;
        return size;
      }

      @Override
      public boolean equals(final Object obj) {
        if (obj == this) {
         return true;
        }
        if (!(obj instanceof REALTIMEGPS.EVENTSUMMARY)) {
          return super.equals(obj);
        }
        REALTIMEGPS.EVENTSUMMARY other = (REALTIMEGPS.EVENTSUMMARY) obj;

        if (!getLocale()
            .equals(other.getLocale())) return false;
        // List.equals compares element by element in order, so the same points in a different
        // order make two summaries unequal.
        if (!getGpsDataList()
            .equals(other.getGpsDataList())) return false;
        if (!getTripId()
            .equals(other.getTripId())) return false;
        if (!getLocTz()
            .equals(other.getLocTz())) return false;
        return true;
      }

      @Override
      public int hashCode() {
        if (memoizedHashCode != 0) {
          return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptorForType().hashCode();
        hash = (37 * hash) + LOCALE_FIELD_NUMBER;
        hash = (53 * hash) + getLocale().hashCode();
        // The list is folded in only when non-empty, while each string field always adds its
        // number, even when empty.
        if (getGpsDataCount() > 0) {
          hash = (37 * hash) + GPSDATA_FIELD_NUMBER;
          hash = (53 * hash) + getGpsDataList().hashCode();
        }
        hash = (37 * hash) + TRIPID_FIELD_NUMBER;
        hash = (53 * hash) + getTripId().hashCode();
        hash = (37 * hash) + LOCTZ_FIELD_NUMBER;
        hash = (53 * hash) + getLocTz().hashCode();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
      }

      public static REALTIMEGPS.EVENTSUMMARY parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        // Delegates to PARSER; invalid UTF-8 in any string field or any point makes it throw.
        return PARSER.parseFrom(data);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseDelimitedFrom(InputStream input)
          throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(
          CodedInputStream input)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
      }
      public static REALTIMEGPS.EVENTSUMMARY parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      @Override
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder() {
        // Empty builder with the shared empty list and no field builder.
        return DEFAULT_INSTANCE.toBuilder();
      }
      public static Builder newBuilder(REALTIMEGPS.EVENTSUMMARY prototype) {
        // Copies the prototype's non-empty strings and appends its points.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // The default instance skips the merge; others are copied into a new builder.
        return this == DEFAULT_INSTANCE
            ? new Builder() : new Builder().mergeFrom(this);
      }

      @Override
      protected Builder newBuilderForType(
          GeneratedMessageV3.BuilderParent parent) {
        // The parent is kept so nested edits can notify it.
        Builder builder = new Builder(parent);
        return builder;
      }
      /**
       * Protobuf type {@code REALTIMEGPS.EVENTSUMMARY}
       */
      public static final class Builder extends
          GeneratedMessageV3.Builder<Builder> implements
          REALTIMEGPS.EVENTSUMMARYOrBuilder {
        /**
         * Static access to the EVENTSUMMARY descriptor from the Builder type.
         */
        public static final Descriptors.Descriptor
            getDescriptor() {
          return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor;
        }

        @Override
        protected FieldAccessorTable
            internalGetFieldAccessorTable() {
          return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                  REALTIMEGPS.EVENTSUMMARY.class, REALTIMEGPS.EVENTSUMMARY.Builder.class);
        }

        // Construct using com.selrator.protobuf.RealTime.REALTIMEGPS.EVENTSUMMARY.newBuilder()
        private Builder() {
          maybeForceBuilderInitialization();
        }

        private Builder(
            GeneratedMessageV3.BuilderParent parent) {
          super(parent);
          maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
          // When the library flag alwaysUseFieldBuilders is on, the repeated field builder is
          // created up front, so every list operation goes through it from the start.
          if (GeneratedMessageV3
                  .alwaysUseFieldBuilders) {
            getGpsDataFieldBuilder();
          }
        }
        @Override
        public Builder clear() {
          super.clear();
          locale_ = "";

          // Clearing depends on which storage is active. With no field builder, the list is
          // replaced by the shared empty list and the ownership bit dropped; otherwise the field
          // builder empties itself and stays in place.
          if (gpsDataBuilder_ == null) {
            gpsData_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            gpsDataBuilder_.clear();
          }
          tripId_ = "";

          locTz_ = "";

          return this;
        }

        @Override
        public Descriptors.Descriptor
            getDescriptorForType() {
          return RealTime.internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor;
        }

        @Override
        public REALTIMEGPS.EVENTSUMMARY getDefaultInstanceForType() {
          return REALTIMEGPS.EVENTSUMMARY.getDefaultInstance();
        }

        @Override
        public REALTIMEGPS.EVENTSUMMARY build() {
          // The check after buildPartial never fails for this type.
          REALTIMEGPS.EVENTSUMMARY result = buildPartial();
          if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return result;
        }

        @Override
        public REALTIMEGPS.EVENTSUMMARY buildPartial() {
          REALTIMEGPS.EVENTSUMMARY result = new REALTIMEGPS.EVENTSUMMARY(this);
          result.locale_ = locale_;
          // In plain-list mode, a list this builder owns is wrapped read-only and the bit cleared
          // before the message gets it. The next edit then copies through ensureGpsDataIsMutable.
          // Example: add A and build, and the message has [A]; add B, and the builder copies to
          // [A, B] while the message keeps [A].
          if (gpsDataBuilder_ == null) {
            if (((bitField0_ & 0x00000002) != 0)) {
              gpsData_ = Collections.unmodifiableList(gpsData_);
              bitField0_ = (bitField0_ & ~0x00000002);
            }
            result.gpsData_ = gpsData_;
          } else {
            // With a field builder, build() returns its own read-only list of built points.
            result.gpsData_ = gpsDataBuilder_.build();
          }
          result.tripId_ = tripId_;
          result.locTz_ = locTz_;
          result.bitField0_ = 0;
          onBuilt();
          return result;
        }

        @Override
        public Builder clone() {
          return super.clone();
        }
        @Override
        public Builder setField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.setField(field, value);
        }
        @Override
        public Builder clearField(
            Descriptors.FieldDescriptor field) {
          return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
            Descriptors.OneofDescriptor oneof) {
          return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
            Descriptors.FieldDescriptor field,
            int index, Object value) {
          return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
            Descriptors.FieldDescriptor field,
            Object value) {
          return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
          // Typed path for EVENTSUMMARY; other message types use the reflective base merge.
          if (other instanceof REALTIMEGPS.EVENTSUMMARY) {
            return mergeFrom((REALTIMEGPS.EVENTSUMMARY)other);
          } else {
            super.mergeFrom(other);
            return this;
          }
        }

        public Builder mergeFrom(REALTIMEGPS.EVENTSUMMARY other) {
          // Merging the default instance returns at once, without calling onChanged.
          if (other == REALTIMEGPS.EVENTSUMMARY.getDefaultInstance()) return this;
          // A non-empty locale in other replaces the current one; an empty one leaves it alone.
          if (!other.getLocale().isEmpty()) {
            locale_ = other.locale_;
            onChanged();
          }
          // Points are appended, never replaced: other's points go after any the builder already
          // has. Example: builder [A] and other [B, C] give [A, B, C].
          if (gpsDataBuilder_ == null) {
            if (!other.gpsData_.isEmpty()) {
              // When the builder holds no points, other's read-only list is shared instead of
              // copied, with the ownership bit cleared so that the first later write copies it.
              if (gpsData_.isEmpty()) {
                gpsData_ = other.gpsData_;
                bitField0_ = (bitField0_ & ~0x00000002);
              } else {
                ensureGpsDataIsMutable();
                gpsData_.addAll(other.gpsData_);
              }
              onChanged();
            }
          } else {
            if (!other.gpsData_.isEmpty()) {
              // In field-builder mode, an empty field builder is disposed and the list shared as
              // above. The field builder is recreated only if alwaysUseFieldBuilders requires it.
              if (gpsDataBuilder_.isEmpty()) {
                gpsDataBuilder_.dispose();
                gpsDataBuilder_ = null;
                gpsData_ = other.gpsData_;
                bitField0_ = (bitField0_ & ~0x00000002);
                gpsDataBuilder_ = 
                  GeneratedMessageV3.alwaysUseFieldBuilders ?
                     getGpsDataFieldBuilder() : null;
              } else {
                // Otherwise the field builder appends other's points after its own.
                gpsDataBuilder_.addAllMessages(other.gpsData_);
              }
            }
          }
          // tripId and locTz follow the same non-empty-wins rule as locale.
          if (!other.getTripId().isEmpty()) {
            tripId_ = other.tripId_;
            onChanged();
          }
          if (!other.getLocTz().isEmpty()) {
            locTz_ = other.locTz_;
            onChanged();
          }
          onChanged();
          return this;
        }

        @Override
        public final boolean isInitialized() {
          // Nothing is required, so a summary builder can always build.
          return true;
        }

        @Override
        public Builder mergeFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
          REALTIMEGPS.EVENTSUMMARY parsedMessage = null;
          try {
            // Parses a complete summary first, then merges it, appending its points.
            parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            // The partly parsed summary, with its read-only list, is merged in finally before the
            // underlying error is rethrown.
            parsedMessage = (REALTIMEGPS.EVENTSUMMARY) e.getUnfinishedMessage();
            throw e.unwrapIOException();
          } finally {
            if (parsedMessage != null) {
              mergeFrom(parsedMessage);
            }
          }
          return this;
        }
        /**
         * Bit 0x00000002 is set while gpsData_ is an ArrayList that this builder alone owns and
         * may modify. When the bit is clear, gpsData_ may be shared with a built message and must
         * be copied before any write.
         */
        private int bitField0_;

        /**
         * Builder-side locale storage, String or ByteString, not volatile.
         */
        private Object locale_ = "";
        /**
         * <code>string locale = 1;</code>
         * @return The locale.
         */
        public String getLocale() {
          Object ref = locale_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            locale_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string locale = 1;</code>
         * @return The bytes for locale.
         */
        public ByteString
            getLocaleBytes() {
          Object ref = locale_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            locale_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string locale = 1;</code>
         * @param value The locale to set.
         * @return This builder for chaining.
         */
        public Builder setLocale(
            String value) {
          // Null throws NullPointerException; an empty string is stored and reads as unset on the
          // wire.
          if (value == null) {
    throw new NullPointerException();
  }
  
          locale_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string locale = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearLocale() {
          
          // Resets to the default's empty string.
          locale_ = getDefaultInstance().getLocale();
          onChanged();
          return this;
        }
        /**
         * <code>string locale = 1;</code>
         * @param value The bytes for locale to set.
         * @return This builder for chaining.
         */
        public Builder setLocaleBytes(
            ByteString value) {
          // Checks for null, then for valid UTF-8, before storing the bytes.
          if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
          
          locale_ = value;
          onChanged();
          return this;
        }

        /**
         * Starts as the shared empty list, which is never written to directly.
         */
        private List<REALTIMEGPS.EVENTSUMMARY.GPSDATA> gpsData_ =
          Collections.emptyList();
        private void ensureGpsDataIsMutable() {
          // Copy-on-write guard called before every in-place list change. It copies the contents
          // into a new ArrayList once and sets the bit, so later edits go straight to that list.
          if (!((bitField0_ & 0x00000002) != 0)) {
            gpsData_ = new ArrayList<REALTIMEGPS.EVENTSUMMARY.GPSDATA>(gpsData_);
            bitField0_ |= 0x00000002;
           }
        }

        /**
         * Null until a caller asks for element builders, or until alwaysUseFieldBuilders forces
         * it. Once created, gpsData_ becomes null and all list state lives here, so every accessor
         * below checks which storage is active.
         */
        private RepeatedFieldBuilderV3<
            REALTIMEGPS.EVENTSUMMARY.GPSDATA, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder, REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder> gpsDataBuilder_;

        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public List<REALTIMEGPS.EVENTSUMMARY.GPSDATA> getGpsDataList() {
          if (gpsDataBuilder_ == null) {
            // In list mode the list is wrapped read-only on each call, so callers cannot change
            // the builder's storage through the returned list.
            return Collections.unmodifiableList(gpsData_);
          } else {
            return gpsDataBuilder_.getMessageList();
          }
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public int getGpsDataCount() {
          // Counts from whichever storage is active.
          if (gpsDataBuilder_ == null) {
            return gpsData_.size();
          } else {
            return gpsDataBuilder_.getCount();
          }
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public REALTIMEGPS.EVENTSUMMARY.GPSDATA getGpsData(int index) {
          if (gpsDataBuilder_ == null) {
            return gpsData_.get(index);
          } else {
            return gpsDataBuilder_.getMessage(index);
          }
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder setGpsData(
            int index, REALTIMEGPS.EVENTSUMMARY.GPSDATA value) {
          // In list mode, null is rejected before the list is copied for writing. The index must
          // be in 0 to count minus 1, or the list throws IndexOutOfBoundsException.
          if (gpsDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureGpsDataIsMutable();
            gpsData_.set(index, value);
            onChanged();
          } else {
            gpsDataBuilder_.setMessage(index, value);
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder setGpsData(
            int index, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder builderForValue) {
          // The given builder is built at once, so later changes to it do not reach this list.
          if (gpsDataBuilder_ == null) {
            ensureGpsDataIsMutable();
            gpsData_.set(index, builderForValue.build());
            onChanged();
          } else {
            gpsDataBuilder_.setMessage(index, builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder addGpsData(REALTIMEGPS.EVENTSUMMARY.GPSDATA value) {
          // Appends at the end: a count of 2 becomes 3, and the new point sits at index 2.
          if (gpsDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureGpsDataIsMutable();
            gpsData_.add(value);
            onChanged();
          } else {
            gpsDataBuilder_.addMessage(value);
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder addGpsData(
            int index, REALTIMEGPS.EVENTSUMMARY.GPSDATA value) {
          // Inserts at index and shifts later points right; an index equal to the count appends.
          if (gpsDataBuilder_ == null) {
            if (value == null) {
              throw new NullPointerException();
            }
            ensureGpsDataIsMutable();
            gpsData_.add(index, value);
            onChanged();
          } else {
            gpsDataBuilder_.addMessage(index, value);
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder addGpsData(
            REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder builderForValue) {
          // Builds the given builder immediately and appends the result.
          if (gpsDataBuilder_ == null) {
            ensureGpsDataIsMutable();
            gpsData_.add(builderForValue.build());
            onChanged();
          } else {
            gpsDataBuilder_.addMessage(builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder addGpsData(
            int index, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder builderForValue) {
          // Builds the value, then inserts it at index.
          if (gpsDataBuilder_ == null) {
            ensureGpsDataIsMutable();
            gpsData_.add(index, builderForValue.build());
            onChanged();
          } else {
            gpsDataBuilder_.addMessage(index, builderForValue.build());
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder addAllGpsData(
            Iterable<? extends REALTIMEGPS.EVENTSUMMARY.GPSDATA> values) {
          // Ensures an owned ArrayList, then AbstractMessageLite.Builder.addAll appends the values
          // and rejects null elements with NullPointerException.
          if (gpsDataBuilder_ == null) {
            ensureGpsDataIsMutable();
            AbstractMessageLite.Builder.addAll(
                values, gpsData_);
            onChanged();
          } else {
            gpsDataBuilder_.addAllMessages(values);
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder clearGpsData() {
          // In list mode the storage is replaced rather than emptied in place, because the old
          // list may be shared with a built message.
          if (gpsDataBuilder_ == null) {
            gpsData_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000002);
            onChanged();
          } else {
            gpsDataBuilder_.clear();
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public Builder removeGpsData(int index) {
          // Copies the list first if it is shared, then removes the point and shifts later points
          // left.
          if (gpsDataBuilder_ == null) {
            ensureGpsDataIsMutable();
            gpsData_.remove(index);
            onChanged();
          } else {
            gpsDataBuilder_.remove(index);
          }
          return this;
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder getGpsDataBuilder(
            int index) {
          // Asking for an element builder switches the field into field-builder mode for good,
          // through getGpsDataFieldBuilder.
          return getGpsDataFieldBuilder().getBuilder(index);
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder getGpsDataOrBuilder(
            int index) {
          // Returns the stored message in list mode, or the live builder view in field-builder
          // mode.
          if (gpsDataBuilder_ == null) {
            return gpsData_.get(index);  } else {
            return gpsDataBuilder_.getMessageOrBuilder(index);
          }
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public List<? extends REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder> 
             getGpsDataOrBuilderList() {
          // In field-builder mode the view may hold element builders instead of built messages.
          if (gpsDataBuilder_ != null) {
            return gpsDataBuilder_.getMessageOrBuilderList();
          } else {
            return Collections.unmodifiableList(gpsData_);
          }
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder addGpsDataBuilder() {
          // Appends a new all-zero point and returns its builder. Edits made through it show up in
          // this builder's list and mark the parent changed.
          return getGpsDataFieldBuilder().addBuilder(
              REALTIMEGPS.EVENTSUMMARY.GPSDATA.getDefaultInstance());
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder addGpsDataBuilder(
            int index) {
          // Inserts a new all-zero point at index and returns its builder.
          return getGpsDataFieldBuilder().addBuilder(
              index, REALTIMEGPS.EVENTSUMMARY.GPSDATA.getDefaultInstance());
        }
        /**
         * <code>repeated .REALTIMEGPS.EVENTSUMMARY.GPSDATA gpsData = 2;</code>
         */
        public List<REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder> 
             getGpsDataBuilderList() {
          // Forces field-builder mode and returns builders for every point.
          return getGpsDataFieldBuilder().getBuilderList();
        }
        private RepeatedFieldBuilderV3<
            REALTIMEGPS.EVENTSUMMARY.GPSDATA, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder, REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder> 
            getGpsDataFieldBuilder() {
          // Hands the current list to the new RepeatedFieldBuilderV3 with the ownership bit, which
          // tells it whether it may modify that list in place or must copy first. gpsData_ is then
          // nulled so no path reads the old list.
          if (gpsDataBuilder_ == null) {
            gpsDataBuilder_ = new RepeatedFieldBuilderV3<
                REALTIMEGPS.EVENTSUMMARY.GPSDATA, REALTIMEGPS.EVENTSUMMARY.GPSDATA.Builder, REALTIMEGPS.EVENTSUMMARY.GPSDATAOrBuilder>(
                    gpsData_,
                    ((bitField0_ & 0x00000002) != 0),
                     getParentForChildren(),
                     isClean());
            gpsData_ = null;
          }
          return gpsDataBuilder_;
        }

        /**
         * Builder storage for tripId, converted lazily.
         */
        private Object tripId_ = "";
        /**
         * <code>string tripId = 3;</code>
         * @return The tripId.
         */
        public String getTripId() {
          // Decodes and caches bytes on first use.
          Object ref = tripId_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            tripId_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string tripId = 3;</code>
         * @return The bytes for tripId.
         */
        public ByteString
            getTripIdBytes() {
          Object ref = tripId_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            tripId_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string tripId = 3;</code>
         * @param value The tripId to set.
         * @return This builder for chaining.
         */
        public Builder setTripId(
            String value) {
          // Null is rejected; any other String is stored.
          if (value == null) {
    throw new NullPointerException();
  }
  
          tripId_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string tripId = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearTripId() {
          
          // Resets to the empty default.
          tripId_ = getDefaultInstance().getTripId();
          onChanged();
          return this;
        }
        /**
         * <code>string tripId = 3;</code>
         * @param value The bytes for tripId to set.
         * @return This builder for chaining.
         */
        public Builder setTripIdBytes(
            ByteString value) {
          // Requires valid UTF-8, or checkByteStringIsUtf8 throws before storing.
          if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
          
          tripId_ = value;
          onChanged();
          return this;
        }

        /**
         * Builder storage for locTz, converted lazily.
         */
        private Object locTz_ = "";
        /**
         * <code>string locTz = 4;</code>
         * @return The locTz.
         */
        public String getLocTz() {
          Object ref = locTz_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            locTz_ = s;
            return s;
          } else {
            return (String) ref;
          }
        }
        /**
         * <code>string locTz = 4;</code>
         * @return The bytes for locTz.
         */
        public ByteString
            getLocTzBytes() {
          Object ref = locTz_;
          if (ref instanceof String) {
            ByteString b = 
                ByteString.copyFromUtf8(
                    (String) ref);
            locTz_ = b;
            return b;
          } else {
            return (ByteString) ref;
          }
        }
        /**
         * <code>string locTz = 4;</code>
         * @param value The locTz to set.
         * @return This builder for chaining.
         */
        public Builder setLocTz(
            String value) {
          // Null throws NullPointerException; empty is accepted.
          if (value == null) {
    throw new NullPointerException();
  }
  
          locTz_ = value;
          onChanged();
          return this;
        }
        /**
         * <code>string locTz = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearLocTz() {
          
          // Resets locTz to the default instance's empty value.
          locTz_ = getDefaultInstance().getLocTz();
          onChanged();
          return this;
        }
        /**
         * <code>string locTz = 4;</code>
         * @param value The bytes for locTz to set.
         * @return This builder for chaining.
         */
        public Builder setLocTzBytes(
            ByteString value) {
          // Rejects null and invalid UTF-8 before storing.
          if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
          
          locTz_ = value;
          onChanged();
          return this;
        }
        @Override
        public final Builder setUnknownFields(
            final UnknownFieldSet unknownFields) {
          // Ignores the set, so no unknown fields enter through the builder.
          return this;
        }

        @Override
        public final Builder mergeUnknownFields(
            final UnknownFieldSet unknownFields) {
          // Ignored as well.
          return this;
        }
      }

      /**
       * Shared summary with empty strings and the shared empty list, compared by identity in
       * toBuilder and mergeFrom.
       */
      private static final REALTIMEGPS.EVENTSUMMARY DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new REALTIMEGPS.EVENTSUMMARY();
      }

      public static REALTIMEGPS.EVENTSUMMARY getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      private static final Parser<EVENTSUMMARY>
          PARSER = new AbstractParser<EVENTSUMMARY>() {
        @Override
        public EVENTSUMMARY parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new EVENTSUMMARY(input, extensionRegistry);
        }
      };

      /**
       * The outer message's parsing constructor passes this to readMessage for field 2.
       */
      public static Parser<EVENTSUMMARY> parser() {
        return PARSER;
      }

      @Override
      public Parser<EVENTSUMMARY> getParserForType() {
        return PARSER;
      }

      @Override
      public REALTIMEGPS.EVENTSUMMARY getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
      }

    }

    public static final int PACKETMETADATA_FIELD_NUMBER = 1;
    /**
     * Null means unset. getPacketMetaData substitutes the default instance so callers never see
     * null, while hasPacketMetaData still tells the two cases apart.
     */
    private REALTIMEGPS.PACKETMETADATA packetMetaData_;
    /**
     * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
     * @return Whether the packetMetaData field is set.
     */
    @Override
    public boolean hasPacketMetaData() {
      return packetMetaData_ != null;
    }
    /**
     * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
     * @return The packetMetaData.
     */
    @Override
    public REALTIMEGPS.PACKETMETADATA getPacketMetaData() {
      // Falls back to the shared default instance when the field is unset.
      return packetMetaData_ == null ? REALTIMEGPS.PACKETMETADATA.getDefaultInstance() : packetMetaData_;
    }
    /**
     * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
     */
    @Override
    public REALTIMEGPS.PACKETMETADATAOrBuilder getPacketMetaDataOrBuilder() {
      // A message is its own read view, so this returns the message itself.
      return getPacketMetaData();
    }

    public static final int EVENTSUMMARY_FIELD_NUMBER = 2;
    /**
     * Null means unset, as with packetMetaData_.
     */
    private REALTIMEGPS.EVENTSUMMARY eventSummary_;
    /**
     * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
     * @return Whether the eventSummary field is set.
     */
    @Override
    public boolean hasEventSummary() {
      return eventSummary_ != null;
    }
    /**
     * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
     * @return The eventSummary.
     */
    @Override
    public REALTIMEGPS.EVENTSUMMARY getEventSummary() {
      // Returns the default summary, with no points, when unset.
      return eventSummary_ == null ? REALTIMEGPS.EVENTSUMMARY.getDefaultInstance() : eventSummary_;
    }
    /**
     * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
     */
    @Override
    public REALTIMEGPS.EVENTSUMMARYOrBuilder getEventSummaryOrBuilder() {
      return getEventSummary();
    }

    /**
     * Memo flag for isInitialized: -1 unknown, 1 true, and 0 never stored.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // A submessage is written whenever it is set, even if all its fields are default; it is then
      // tag 10 followed by length 0, two bytes in all.
      if (packetMetaData_ != null) {
        output.writeMessage(1, getPacketMetaData());
      }
      if (eventSummary_ != null) {
        output.writeMessage(2, getEventSummary());
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      // Each set submessage adds its tag, its length varint and its own cached size.
      if (packetMetaData_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getPacketMetaData());
      }
      if (eventSummary_ != null) {
        size += CodedOutputStream
          .computeMessageSize(2, getEventSummary());
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof REALTIMEGPS)) {
        return super.equals(obj);
      }
      REALTIMEGPS other = (REALTIMEGPS) obj;

      // Presence is compared before content, so a message with an empty PACKETMETADATA set differs
      // from one with none, even though both getters return equal values.
      if (hasPacketMetaData() != other.hasPacketMetaData()) return false;
      if (hasPacketMetaData()) {
        if (!getPacketMetaData()
            .equals(other.getPacketMetaData())) return false;
      }
      if (hasEventSummary() != other.hasEventSummary()) return false;
      if (hasEventSummary()) {
        if (!getEventSummary()
            .equals(other.getEventSummary())) return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      // Unset submessages add nothing to the hash, matching equals, which compares content only
      // when both are set.
      if (hasPacketMetaData()) {
        hash = (37 * hash) + PACKETMETADATA_FIELD_NUMBER;
        hash = (53 * hash) + getPacketMetaData().hashCode();
      }
      if (hasEventSummary()) {
        hash = (37 * hash) + EVENTSUMMARY_FIELD_NUMBER;
        hash = (53 * hash) + getEventSummary().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Delegates to PARSER; the nested messages are parsed and checked along the way.
     */
    public static REALTIMEGPS parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static REALTIMEGPS parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static REALTIMEGPS parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static REALTIMEGPS parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static REALTIMEGPS parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static REALTIMEGPS parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a length prefix before the message; at end of stream it returns null.
     */
    public static REALTIMEGPS parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static REALTIMEGPS parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static REALTIMEGPS parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static REALTIMEGPS parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Empty builder with neither submessage set.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(REALTIMEGPS prototype) {
      // Merges the prototype's set submessages into a fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance skips the merge; others are copied into a new builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        GeneratedMessageV3.BuilderParent parent) {
      // Keeps the parent for change notification.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code REALTIMEGPS}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        REALTIMEGPSOrBuilder {
      /**
       * Static access to the REALTIMEGPS descriptor from the Builder type.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return RealTime.internal_static_REALTIMEGPS_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return RealTime.internal_static_REALTIMEGPS_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                REALTIMEGPS.class, REALTIMEGPS.Builder.class);
      }

      // Construct using com.selrator.protobuf.RealTime.REALTIMEGPS.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // Both branches set the plain field to null. A field builder, if present, is dropped
        // rather than cleared, so hasPacketMetaData returns false again.
        if (packetMetaDataBuilder_ == null) {
          packetMetaData_ = null;
        } else {
          packetMetaData_ = null;
          packetMetaDataBuilder_ = null;
        }
        if (eventSummaryBuilder_ == null) {
          eventSummary_ = null;
        } else {
          eventSummary_ = null;
          eventSummaryBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return RealTime.internal_static_REALTIMEGPS_descriptor;
      }

      @Override
      public REALTIMEGPS getDefaultInstanceForType() {
        return REALTIMEGPS.getDefaultInstance();
      }

      @Override
      public REALTIMEGPS build() {
        // The check after buildPartial never fails, since isInitialized is always true.
        REALTIMEGPS result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public REALTIMEGPS buildPartial() {
        REALTIMEGPS result = new REALTIMEGPS(this);
        // Each submessage comes from whichever storage is active: the plain field as it is, or the
        // field builder's build(), which builds the nested builder if it has one.
        if (packetMetaDataBuilder_ == null) {
          result.packetMetaData_ = packetMetaData_;
        } else {
          result.packetMetaData_ = packetMetaDataBuilder_.build();
        }
        if (eventSummaryBuilder_ == null) {
          result.eventSummary_ = eventSummary_;
        } else {
          result.eventSummary_ = eventSummaryBuilder_.build();
        }
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        // Typed path for REALTIMEGPS; other message types use the reflective base merge.
        if (other instanceof REALTIMEGPS) {
          return mergeFrom((REALTIMEGPS)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(REALTIMEGPS other) {
        // Only set submessages are merged, and each is merged into the current value rather than
        // replacing it; see mergePacketMetaData.
        if (other == REALTIMEGPS.getDefaultInstance()) return this;
        if (other.hasPacketMetaData()) {
          mergePacketMetaData(other.getPacketMetaData());
        }
        if (other.hasEventSummary()) {
          mergeEventSummary(other.getEventSummary());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Nothing is required, so the builder can always build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        REALTIMEGPS parsedMessage = null;
        try {
          // Parses a complete message, then merges its submessages into this builder.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The partly parsed message is merged in the finally block before the underlying error
          // is rethrown.
          parsedMessage = (REALTIMEGPS) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      private REALTIMEGPS.PACKETMETADATA packetMetaData_;
      /**
       * Field 1 has two storages: packetMetaData_ holds a finished message and
       * packetMetaDataBuilder_ a nested builder. At most one is in use, since creating the builder
       * moves the value into it and nulls the plain field.
       */
      private SingleFieldBuilderV3<
          REALTIMEGPS.PACKETMETADATA, REALTIMEGPS.PACKETMETADATA.Builder, REALTIMEGPS.PACKETMETADATAOrBuilder> packetMetaDataBuilder_;
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       * @return Whether the packetMetaData field is set.
       */
      public boolean hasPacketMetaData() {
        // True as soon as a nested builder exists, even if nothing was set through it, so calling
        // getPacketMetaDataBuilder alone marks the field present.
        return packetMetaDataBuilder_ != null || packetMetaData_ != null;
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       * @return The packetMetaData.
       */
      public REALTIMEGPS.PACKETMETADATA getPacketMetaData() {
        // In plain mode an unset field reads as the default instance. In builder mode the nested
        // builder is built on demand.
        if (packetMetaDataBuilder_ == null) {
          return packetMetaData_ == null ? REALTIMEGPS.PACKETMETADATA.getDefaultInstance() : packetMetaData_;
        } else {
          return packetMetaDataBuilder_.getMessage();
        }
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      public Builder setPacketMetaData(REALTIMEGPS.PACKETMETADATA value) {
        // Replaces the whole submessage instead of merging; null is rejected in plain mode.
        if (packetMetaDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          packetMetaData_ = value;
          onChanged();
        } else {
          packetMetaDataBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      public Builder setPacketMetaData(
          REALTIMEGPS.PACKETMETADATA.Builder builderForValue) {
        // The given builder is built at once, so later edits to it are not seen here.
        if (packetMetaDataBuilder_ == null) {
          packetMetaData_ = builderForValue.build();
          onChanged();
        } else {
          packetMetaDataBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      public Builder mergePacketMetaData(REALTIMEGPS.PACKETMETADATA value) {
        // With an existing value, a temporary builder copies it and merges value over it, so
        // value's non-empty fields win and its empty ones keep the old values. Example: old userId
        // "u", orgId "o"; value orgId "p"; result userId "u", orgId "p". With no existing value,
        // value is stored as given.
        if (packetMetaDataBuilder_ == null) {
          if (packetMetaData_ != null) {
            packetMetaData_ =
              REALTIMEGPS.PACKETMETADATA.newBuilder(packetMetaData_).mergeFrom(value).buildPartial();
          } else {
            packetMetaData_ = value;
          }
          onChanged();
        } else {
          packetMetaDataBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      public Builder clearPacketMetaData() {
        // In builder mode the nested builder is discarded, not cleared, which returns the field to
        // unset.
        if (packetMetaDataBuilder_ == null) {
          packetMetaData_ = null;
          onChanged();
        } else {
          packetMetaData_ = null;
          packetMetaDataBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      public REALTIMEGPS.PACKETMETADATA.Builder getPacketMetaDataBuilder() {
        
        // onChanged runs before the nested builder is returned, because edits made through it
        // change this builder's result. The field counts as set from then on.
        onChanged();
        return getPacketMetaDataFieldBuilder().getBuilder();
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      public REALTIMEGPS.PACKETMETADATAOrBuilder getPacketMetaDataOrBuilder() {
        // Reads the live nested builder when one exists, and the stored message or the default
        // otherwise.
        if (packetMetaDataBuilder_ != null) {
          return packetMetaDataBuilder_.getMessageOrBuilder();
        } else {
          return packetMetaData_ == null ?
              REALTIMEGPS.PACKETMETADATA.getDefaultInstance() : packetMetaData_;
        }
      }
      /**
       * <code>.REALTIMEGPS.PACKETMETADATA packetMetaData = 1;</code>
       */
      private SingleFieldBuilderV3<
          REALTIMEGPS.PACKETMETADATA, REALTIMEGPS.PACKETMETADATA.Builder, REALTIMEGPS.PACKETMETADATAOrBuilder> 
          getPacketMetaDataFieldBuilder() {
        // getPacketMetaData seeds the nested builder with the current value, or with the default
        // instance when unset. Passing getParentForChildren lets nested edits reach this builder's
        // own parent.
        if (packetMetaDataBuilder_ == null) {
          packetMetaDataBuilder_ = new SingleFieldBuilderV3<
              REALTIMEGPS.PACKETMETADATA, REALTIMEGPS.PACKETMETADATA.Builder, REALTIMEGPS.PACKETMETADATAOrBuilder>(
                  getPacketMetaData(),
                  getParentForChildren(),
                  isClean());
          packetMetaData_ = null;
        }
        return packetMetaDataBuilder_;
      }

      private REALTIMEGPS.EVENTSUMMARY eventSummary_;
      /**
       * Field 2 uses the same two-storage scheme as field 1, with the same rule that at most one
       * is in use.
       */
      private SingleFieldBuilderV3<
          REALTIMEGPS.EVENTSUMMARY, REALTIMEGPS.EVENTSUMMARY.Builder, REALTIMEGPS.EVENTSUMMARYOrBuilder> eventSummaryBuilder_;
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       * @return Whether the eventSummary field is set.
       */
      public boolean hasEventSummary() {
        // True once a nested builder exists, whatever it contains.
        return eventSummaryBuilder_ != null || eventSummary_ != null;
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       * @return The eventSummary.
       */
      public REALTIMEGPS.EVENTSUMMARY getEventSummary() {
        // Falls back to the default summary in plain mode when unset.
        if (eventSummaryBuilder_ == null) {
          return eventSummary_ == null ? REALTIMEGPS.EVENTSUMMARY.getDefaultInstance() : eventSummary_;
        } else {
          return eventSummaryBuilder_.getMessage();
        }
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      public Builder setEventSummary(REALTIMEGPS.EVENTSUMMARY value) {
        // Replaces the whole summary; null is rejected in plain mode.
        if (eventSummaryBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          eventSummary_ = value;
          onChanged();
        } else {
          eventSummaryBuilder_.setMessage(value);
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      public Builder setEventSummary(
          REALTIMEGPS.EVENTSUMMARY.Builder builderForValue) {
        // The given builder is built immediately.
        if (eventSummaryBuilder_ == null) {
          eventSummary_ = builderForValue.build();
          onChanged();
        } else {
          eventSummaryBuilder_.setMessage(builderForValue.build());
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      public Builder mergeEventSummary(REALTIMEGPS.EVENTSUMMARY value) {
        if (eventSummaryBuilder_ == null) {
          // For the summary, merging appends points: old points [A] and value points [B] give [A,
          // B], while locale, tripId and locTz follow the non-empty-wins rule.
          if (eventSummary_ != null) {
            eventSummary_ =
              REALTIMEGPS.EVENTSUMMARY.newBuilder(eventSummary_).mergeFrom(value).buildPartial();
          } else {
            eventSummary_ = value;
          }
          onChanged();
        } else {
          eventSummaryBuilder_.mergeFrom(value);
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      public Builder clearEventSummary() {
        // In builder mode the nested builder is discarded, so the field reads as unset again.
        if (eventSummaryBuilder_ == null) {
          eventSummary_ = null;
          onChanged();
        } else {
          eventSummary_ = null;
          eventSummaryBuilder_ = null;
        }

        return this;
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      public REALTIMEGPS.EVENTSUMMARY.Builder getEventSummaryBuilder() {
        
        // Marks the builder changed before returning the nested builder; the field stays set
        // afterwards.
        onChanged();
        return getEventSummaryFieldBuilder().getBuilder();
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      public REALTIMEGPS.EVENTSUMMARYOrBuilder getEventSummaryOrBuilder() {
        // Uses the nested builder's view when present, else the stored or default summary.
        if (eventSummaryBuilder_ != null) {
          return eventSummaryBuilder_.getMessageOrBuilder();
        } else {
          return eventSummary_ == null ?
              REALTIMEGPS.EVENTSUMMARY.getDefaultInstance() : eventSummary_;
        }
      }
      /**
       * <code>.REALTIMEGPS.EVENTSUMMARY eventSummary = 2;</code>
       */
      private SingleFieldBuilderV3<
          REALTIMEGPS.EVENTSUMMARY, REALTIMEGPS.EVENTSUMMARY.Builder, REALTIMEGPS.EVENTSUMMARYOrBuilder> 
          getEventSummaryFieldBuilder() {
        // Seeds the nested builder with the current or default summary, then nulls the plain field
        // so only one storage is active.
        if (eventSummaryBuilder_ == null) {
          eventSummaryBuilder_ = new SingleFieldBuilderV3<
              REALTIMEGPS.EVENTSUMMARY, REALTIMEGPS.EVENTSUMMARY.Builder, REALTIMEGPS.EVENTSUMMARYOrBuilder>(
                  getEventSummary(),
                  getParentForChildren(),
                  isClean());
          eventSummary_ = null;
        }
        return eventSummaryBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Ignores the set and returns this builder unchanged.
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Ignored, like setUnknownFields.
        return this;
      }
    }

    /**
     * Shared instance with both submessages unset, compared by identity in toBuilder and
     * mergeFrom.
     */
    private static final REALTIMEGPS DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new REALTIMEGPS();
    }

    public static REALTIMEGPS getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<REALTIMEGPS>
        PARSER = new AbstractParser<REALTIMEGPS>() {
      @Override
      public REALTIMEGPS parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new REALTIMEGPS(input, extensionRegistry);
      }
    };

    /**
     * Exposes the same shared PARSER used by every static parseFrom.
     */
    public static Parser<REALTIMEGPS> parser() {
      return PARSER;
    }

    @Override
    public Parser<REALTIMEGPS> getParserForType() {
      return PARSER;
    }

    @Override
    public REALTIMEGPS getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptors and accessor tables for the four message types. The static block below assigns
   * each once, and the getDescriptor and internalGetFieldAccessorTable methods above read them.
   */
  private static final Descriptors.Descriptor
    internal_static_REALTIMEGPS_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_REALTIMEGPS_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_REALTIMEGPS_PACKETMETADATA_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_REALTIMEGPS_PACKETMETADATA_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_REALTIMEGPS_EVENTSUMMARY_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_fieldAccessorTable;

  /**
   * Returns the file-level descriptor that the assigner stores during static initialization.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is assigned inside the assigner callback rather than directly by an
   * initializer.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the serialized description of the message types as escaped string literals.
    // internalBuildGeneratedFileFrom parses it below, and the tags and field numbers used in the
    // parsing code above must agree with it.
    String[] descriptorData = {
      "\n\016realtime.proto\"\243\003\n\013REALTIMEGPS\0223\n\016pac" +
      "ketMetaData\030\001 \001(\0132\033.REALTIMEGPS.PACKETM" +
      "ETADATA\022/\n\014eventSummary\030\002 \001(\0132\031.REALTIM" +
      "EGPS.EVENTSUMMARY\032a\n\016PACKETMETADATA\022\016\n\006u" +
      "serId\030\001 \001(\t\022\031\n\021message_timestamp\030\002 \001(\003\022\025" +
      "\n\rmessageTypeId\030\003 \001(\t\022\r\n\005orgId\030\004 \001(\t\032\312\001\n" +
      "\014EVENTSUMMARY\022\016\n\006locale\030\001 \001(\t\0222\n\007gpsData" +
      "\030\002 \003(\0132!.REALTIMEGPS.EVENTSUMMARY.GPSDAT" +
      "A\022\016\n\006tripId\030\003 \001(\t\022\r\n\005locTz\030\004 \001(\t\032W\n\007GPSD" +
      "ATA\022\014\n\004brng\030\001 \001(\002\022\013\n\003lat\030\002 \001(\001\022\013\n\003lon\030\003 \001(" +
      "\001\022\013\n\003spd\030\004 \001(\002\022\n\n\002ts\030\005 \001(\003\022\013\n\003acc\030\006 \001(\005B\036\n\022c" +
      "om.arity.protobufB\010RealTimeb\006proto3"
    };
    // The callback receives the built FileDescriptor and stores it; returning null means there are
    // no extensions to register.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // The empty array means this description depends on no other files.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // Message types are looked up by position: index 0 of the file is REALTIMEGPS.
    internal_static_REALTIMEGPS_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name, joined with get, set, has and similar prefixes, is used to find methods by
    // reflection, so renaming an accessor without changing this list breaks reflective access. The
    // names are in field-number order.
    internal_static_REALTIMEGPS_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_REALTIMEGPS_descriptor,
        new String[] { "PacketMetaData", "EventSummary", });
    // Nested type 0 of REALTIMEGPS is PACKETMETADATA and nested type 1 is EVENTSUMMARY; reordering
    // the description would require changing these indexes.
    internal_static_REALTIMEGPS_PACKETMETADATA_descriptor =
      internal_static_REALTIMEGPS_descriptor.getNestedTypes().get(0);
    // Four names for fields 1 to 4, matching the getters getUserId, getMessageTimestamp,
    // getMessageTypeId and getOrgId.
    internal_static_REALTIMEGPS_PACKETMETADATA_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_REALTIMEGPS_PACKETMETADATA_descriptor,
        new String[] { "UserId", "MessageTimestamp", "MessageTypeId", "OrgId", });
    // EVENTSUMMARY is taken as nested type 1, right after PACKETMETADATA.
    internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor =
      internal_static_REALTIMEGPS_descriptor.getNestedTypes().get(1);
    // GpsData is a repeated field, so reflection looks for list, count and indexed accessors under
    // that name.
    internal_static_REALTIMEGPS_EVENTSUMMARY_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor,
        new String[] { "Locale", "GpsData", "TripId", "LocTz", });
    // GPSDATA is nested type 0 inside EVENTSUMMARY, so it is reached through that descriptor
    // rather than the file.
    internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_descriptor =
      internal_static_REALTIMEGPS_EVENTSUMMARY_descriptor.getNestedTypes().get(0);
    // Six names for the six GPSDATA fields, in field-number order 1 to 6.
    internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_REALTIMEGPS_EVENTSUMMARY_GPSDATA_descriptor,
        new String[] { "Brng", "Lat", "Lon", "Spd", "Ts", "Acc", });
  }
}
