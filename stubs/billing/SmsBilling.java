package billing;

/**
 * Stand-in for the SMS billing service that the purchase prompt (unnamed.Message) talks to. The
 * real service is not rebuilt here: this stand-in answers every request unpaid. Only test code
 * (in this package, under src/test) may switch it to answer paid.
 */
public final class SmsBilling
{
	static boolean answerPaid;

	// Sends the request for purchase type; true when the service reports it paid.
	public static boolean send(int type)
	{
		return answerPaid;
	}
}
