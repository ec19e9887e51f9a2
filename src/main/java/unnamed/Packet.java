package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One frame of the game protocol: a command byte and its payload. A request is written through
 * output() and queued; a reply is read field by field through stream().
 */
public final class Packet {
    public byte command;
    private byte[] payload;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public Packet(byte command) {
        this.command = command;
    }

    public Packet(byte command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }

    /**
     * The same stream on every call, so fields written one call at a time follow each other.
     */
    public final DataOutputStream output() {
        if (this.output == null) {
            this.buffer = new ByteArrayOutputStream();
            this.output = new DataOutputStream(this.buffer);
        }
        return this.output;
    }

    /**
     * The same stream on every call, so each call reads the next field.
     */
    public final DataInputStream stream() {
        if (this.input == null) {
            byte[] data = this.toByteArray();
            this.input = new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data));
        }
        return this.input;
    }

    /**
     * The payload; null when nothing was written.
     */
    public final byte[] toByteArray() {
        return this.buffer != null ? this.buffer.toByteArray() : this.payload;
    }

    /**
     * Closes the streams but keeps the bytes, since a queued packet is written after its sender
     * closed it.
     */
    public final void close() {
        try {
            if (this.output != null) {
                this.output.close();
            }
            if (this.input != null) {
                this.input.close();
            }
        } catch (Exception ignored) {
        }
    }

    public final void send() {
        PacketSender.getInstance().connection.send(this);
    }
}
