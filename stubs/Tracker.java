/** Stand-in for the analytics service, which is not here: it prints each event to standard output. */
final class Tracker
{
	static void logEvent(int type, String name)
	{
		System.out.println("Tracker event " + type + ": " + name);
	}
}
