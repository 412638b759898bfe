package unnamed;

/**
 * One round over a shared CipherState; the byte arrays are the block's input and output.
 */
interface BlockTransform {
    void permute(byte[] input, byte[] output);
}
