package billing;

// Test code only: makes the billing stand-in answer paid (or unpaid again).
public final class Paid
{
	public static void set(boolean paid)
	{
		SmsBilling.answerPaid = paid;
	}
}
