package org.dorrotia.math.dist;

public class Random
{
	// Two 16-bit multiply-with-carry generators whose outputs are combined.

	static int SEED_X=0,SEED_Y=0;
	static int MULTIPLIER_X=18000;
	static int MULTIPLIER_Y=30903;

	/**
	 * Zero arguments leave both seeds unchanged, so the assignments below set the starting state.
	 */
	static
	{
		rand_seed(0,0);
		SEED_X = 521288629;
		SEED_Y = 362436069;
		MULTIPLIER_X = 18000;
		MULTIPLIER_Y = 30903;
	}

	public static long rand_generator()
	{
		SEED_X=MULTIPLIER_X*(SEED_X&0xffff)+(SEED_X>>>16);
		SEED_Y=MULTIPLIER_Y*(SEED_Y&0xffff)+(SEED_Y>>>16);
		// keep the combined value as an unsigned 32-bit number
		return (((long)SEED_X<<16)+(SEED_Y&0xffff))&0xffffffffL;
	}

	public static double getRnd()
	{
		// This divides by 2^32, so the result lies in [0, 1).
		return (rand_generator()/(2.0*Integer.MAX_VALUE+2.0));
	}

	public static void rand_seed(int seed1,int seed2)
	{
		// A zero seed is ignored and keeps the current state.
		if(seed1!=0)SEED_X=seed1;
		if(seed2!=0)SEED_Y=seed2;
	}
}
