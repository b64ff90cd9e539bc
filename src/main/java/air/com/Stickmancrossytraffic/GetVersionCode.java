/*
 * Prints the fixed version string "1.0.2" to standard output.
 */
package air.com.Stickmancrossytraffic;

public class GetVersionCode {

	private final static String Version = "1.0.2";
	
	public static void main(String args[]){  
		
        System.out.println(Version); 
        
	}
}
