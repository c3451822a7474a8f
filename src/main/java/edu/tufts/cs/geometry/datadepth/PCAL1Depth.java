package edu.tufts.cs.geometry.datadepth;

import edu.tufts.cs.geometry.PCA;

import java.util.Properties;

import javax.vecmath.GMatrix;

/**
 * L1 depth of the points after they are moved into their principal-component frame: centred on
 * the mean, axes along the components, each axis divided by its component's mag. That makes the
 * depth the same for a cloud and any stretched, turned or shifted copy of it.
 */
public class PCAL1Depth extends DepthMeasure
{
	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		int n = data.getNumRow();
		PCA.PrincipalComponent[] pc = PCA.getPrincipalComponents(data);
		if(n == 0)
			return new double[0];

		double[] mean = PCA.getMean(data);
		double mx = mean[0], my = mean[1];

		// This GMatrix constructor gives ones on the diagonal, so clear it first.
		GMatrix frame = new GMatrix(n, 2);
		frame.setZero();
		for(int i = 0; i < n; i++)
		{
			double dx = data.getElement(i, 0) - mx;
			double dy = data.getElement(i, 1) - my;
			for(int k = 0; k < 2; k++)
			{
				// An axis with no spread beyond rounding (points on a line, or copies of one point)
				// is flattened to 0, so that dividing does not blow rounding noise up to unit size.
				if(pc[k].mag <= 1e-9 * pc[0].mag || pc[k].mag == 0)
					continue;
				frame.setElement(i, k, (dx * pc[k].vec[0] + dy * pc[k].vec[1]) / pc[k].mag);
			}
		}
		return new L1Depth().getDepthValues(frame, 2);
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "pcal1");
		p.setProperty("description", "L1 depth of the points after they are centred on their mean, turned onto their principal"
				+ " components and each axis scaled to unit standard deviation, so stretched or rotated clouds are treated"
				+ " alike.");
		return p;
	}
}
