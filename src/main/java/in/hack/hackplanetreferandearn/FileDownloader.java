/*
 * Holds only a size constant, MEGABYTE, equal to 1,048,576 bytes.
 */
package in.hack.hackplanetreferandearn;

class FileDownloader
{
    private static final int MEGABYTE = 1024 * 1024;

}
