/*
 * Fills the shared point set with count random 2D points. They come from either a standard normal
 * or a uniform distribution centred on 0. setDefaults sets 100 uniform points seeded from the
 * clock, and setAttribute then overrides these from name and value pairs. process rebuilds the
 * Random from seed on each call, so the same seed gives the same points. getProperties describes
 * the three attributes in an indexed key format.
 */
package com.zenvaza;

import java.util.Date;
import java.util.Properties;
import java.util.Random;

public class RTNCloud extends RenderTreeNode
{
		public static final int NORMAL = 0;
		public static final int UNIFORM = 1;

		protected void setAttribute(String name, String value) throws Exception
		{
			// Names that are not recognised are ignored. A non-numeric count or seed throws
			// NumberFormatException.
			if(name.equals("count"))
			{
				count = Integer.parseInt(value);
			}

			if(name.equals("type"))
			{
				// A type other than normal or uniform leaves the current type as it was.
				if(value.equalsIgnoreCase("normal"))
					type = NORMAL;
				
				else if(value.equalsIgnoreCase("uniform"))
						type = UNIFORM;
			}
			
			if(name.equals("seed"))
				seed = Integer.parseInt(value);
		}

		public void setDefaults()
		{
			count = 100;
			type = UNIFORM;
			Date d = new Date();
			// The cast keeps the low 32 bits of the millisecond clock.
			seed = (int) d.getTime();
		}
		
		protected void process()
		{
			Random r = new Random(seed);
			// Removes the previous points and overlays before generating new ones.
			ps.empty();
			if(type == NORMAL)
			{
				for(int i = 0; i < count; i++)
				{
					// Each point takes two draws, x first and then y.
					ps.append(r.nextGaussian(), r.nextGaussian());
				}
			}
			else if(type == UNIFORM)
			{
				for(int i = 0; i < count; i++)
				{
					// nextDouble lies in [0,1), so subtracting 0.5 gives [-0.5, 0.5) on each axis.
					ps.append(r.nextDouble()-.5, r.nextDouble()-.5);
				}				
			}
		}
			
		int count;
		int type;
		int seed;
		
		public static Properties getProperties()
		{
			// Attributes are listed as attr_count, followed by attr_N_name, _type, _default, _desc
			// and _example for N from 0 to count-1.
			Properties p = new Properties();
			p.setProperty("name", "cloud");
			p.setProperty("description", "Generates a number of random points drawn from a given distribution");
			
			p.setProperty("attr_count", "3");

			p.setProperty("attr_0_name", "type");
			p.setProperty("attr_0_type", "distribution name");
			p.setProperty("attr_0_default", "<tt>uniform</tt>");
			String attrDesc = "The short name of a supported distrubtion. Currently the only options are "
					+ "\"uniform\" which draws from a uniform distribution over (-0.5,0.5) on all axis or "
					+ "\"normal\" which draws from a standard normal distribution with standard deviation 1 on all axis.";
			p.setProperty("attr_0_desc", attrDesc);
			p.setProperty("attr_0_example", "type='normal'");

			p.setProperty("attr_1_name", "count");
			p.setProperty("attr_1_type", "positive non-zero integer");
			p.setProperty("attr_1_default", "<tt>100</tt>");
			attrDesc = "This attribute determines the number of points "
					+ "to generate. Bear in mind that some computations become exponentially slower as the number of "
					+ "points increases. Thus generating more than 500 points should be done with awareness of the computations being done.";
			p.setProperty("attr_1_desc", attrDesc);
			p.setProperty("attr_1_example", "count='500'");

			p.setProperty("attr_2_name", "seed");
			p.setProperty("attr_2_type", "integer");
			p.setProperty("attr_2_default", "<i>seed by system clock time</i>");
			attrDesc = "The random number "
					+ "generator must be seeded with an integer to begin a stream of pseduo-random numbers. You may specify the seed "
					+ "in order to repeat exact sets of points through mulitple computations.";
			p.setProperty("attr_2_desc", attrDesc);
			p.setProperty("attr_2_example", "seed='7'");

			return p;
		}
}
