/** Class containing physical constants */
class PSPhys {
	public static double k = 1.38066e-23; // Boltzmann's constant
	public static double q = 1.60218e-19; // electronic charge
	public static double eps0 = 8.85418e-12;  // permittivity of free space
	
	
}
