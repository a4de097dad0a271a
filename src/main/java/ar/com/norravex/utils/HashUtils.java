/*
 * Packs two identifiers into one token and recovers them. makeHash interleaves their characters
 * and scrambles the order with transpose. getPartidoId and getAndroidId undo that with untranspose
 * and read alternate positions.
 */
package ar.com.norravex.utils;

public class HashUtils {

    // Interleaves the characters of partidoId and androidId, then transposes the result
    public static String makeHash(String androidId, String partidoId){
        int maxSize = androidId.length() + partidoId.length();
        String hash = "";
        // Looping to the sum of both lengths reaches every index of the longer string; an index
        // past a string's end adds nothing from it.
        for (int i=0;i<maxSize; i++){
            if (partidoId.length()>i){
                hash += partidoId.substring(i,i+1);
            }
            if (androidId.length()>i){
                hash += androidId.substring(i,i+1);
            }
        }
        // For example, partidoId "ab" and androidId "12" interleave to "a1b2", which transposes to
        // "a21b".
        return transpose(hash);
    }

    // Reorders as first, last, then the transposed middle
    public static String transpose(String str) {
        final int L = str.length();
        return ((L >= 2) ? str.substring(0, 1)
                + str.substring(L - 1, L) + transpose(str.substring(1,
                L - 1)) : str);
    }

    // Inverse of transpose
    public static String untranspose(String str) {
        final int L = str.length();
        // Keeps the first character, rebuilds the middle from every second position, and appends
        // the second character last, so "a21b" gives back "a1b2".
        return ((L >= 2) ? str.substring(0, 1)
                + untranspose(str.substring(2, L)) + str.substring(1, 2) : str);
    }

    public static String getPartidoId(String token){
        token = untranspose(token);
        String ret = "";
        // Even positions hold the partidoId characters, so "a1b2" yields "ab".
        for (int i=0; i<token.length();i=i+2) {
            ret += token.substring(i,i+1);
        }
        return ret;
    }

    // Odd positions hold the androidId; leading zeros are skipped
    public static String getAndroidId(String token){
        token = untranspose(token);
        String ret = "";
        for (int i=1; i<token.length();i=i+2) {
            String nextDigit = token.substring(i,i+1);
            if (ret.length()!=0 || !nextDigit.equals("0")) ret += token.substring(i,i+1);
        }
        return ret;
    }

    /**
     * Prints a token and both decoded ids as a round-trip check.
     */
    public static void main(String[] args){
        String androidId = "00000ABCDR0FHIJ";
        String partidoId = "000001234576789";
        String hash = makeHash(androidId,partidoId);
        System.out.println(hash);
        System.out.println(getPartidoId(hash));
        System.out.println(getAndroidId(hash));
    }
}
