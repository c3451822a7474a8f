/*
 * Holds the program-wide table of registered groups in static state, filled by init with render
 * tree nodes, depth measures and proximity graphs. Other methods look a group up by its id and
 * pass the request to that group, so init must run first: until then groups is null and every
 * lookup throws NullPointerException. Lookups and help return null with a message for unknown
 * groups, while getInstance throws instead.
 */
package com.zenvaza.registrar;

import com.zenvaza.RTNCloud;
import com.zenvaza.RTNContours;
import com.zenvaza.RTNHighlight;
import com.zenvaza.RTNPCAMark;
import com.zenvaza.RTNProximityDepthTree;
import com.zenvaza.RTNProximityGraph;
import com.zenvaza.RTNShade;
import com.zenvaza.RTNShowPCA;
import com.zenvaza.RTNTransform;

import edu.tufts.cs.geometry.ComputationUnit;
import edu.tufts.cs.geometry.PGBeta;
import edu.tufts.cs.geometry.PGDelaunay;
import edu.tufts.cs.geometry.PGGabriel;
import edu.tufts.cs.geometry.datadepth.ConvexHullPeelingDepth;
import edu.tufts.cs.geometry.datadepth.HalfspaceDepth;
import edu.tufts.cs.geometry.datadepth.L1Depth;
import edu.tufts.cs.geometry.datadepth.PCAL1Depth;
import edu.tufts.cs.geometry.datadepth.ProximityDepth;

import java.util.HashMap;
import java.util.Properties;

public class Registrar {

    static boolean inited = false;
    static HashMap<String, RegisteredObjectGroup<? extends ComputationUnit>> groups;
    
    public static void init(){
        // Each call builds a new map, discarding any groups and registrations from an earlier
        // call.
        groups = new HashMap<String, RegisteredObjectGroup<? extends ComputationUnit>>();
        
        RTNGroup rtns = new RTNGroup();
        // The group is stored before its classes are registered; registerClass results are
        // ignored, so a class that fails registration is only reported on standard error and left
        // out.
        groups.put(rtns.getGroupId(), rtns);
        rtns.registerClass(RTNCloud.class);
        rtns.registerClass(RTNTransform.class);
        rtns.registerClass(RTNShade.class);
        rtns.registerClass(RTNContours.class);
        rtns.registerClass(RTNShowPCA.class);
        rtns.registerClass(RTNProximityGraph.class);
        rtns.registerClass(RTNProximityDepthTree.class);
        rtns.registerClass(RTNPCAMark.class);
        rtns.registerClass(RTNHighlight.class);
        

        DMGroup dms = new DMGroup();
        groups.put(dms.getGroupId(), dms);
        dms.registerClass(HalfspaceDepth.class);
        dms.registerClass(ConvexHullPeelingDepth.class);
        dms.registerClass(L1Depth.class);
        dms.registerClass(PCAL1Depth.class);
        dms.registerClass(ProximityDepth.class);
        
        PGGroup pgs = new PGGroup();
        groups.put(pgs.getGroupId(), pgs);
        pgs.registerClass(PGDelaunay.class);
        pgs.registerClass(PGGabriel.class);
        pgs.registerClass(PGBeta.class);
        
		// Set only after all three groups are filled, so hasBeenInited reports true only once init
		// has reached this point.
		inited = true;
		
		//DEBUG PRINT
		printTree();
	}
    
    /**
     * Prints each group id followed by one line per registered name in that group, both in HashMap
     * order.
     */
    public static void printTree(){
    	for (String groupId : getValidGroupNames()){
    		System.out.println("GROUP: " + groupId);
    		for (String className : getValidNamesInGroup(groupId)){
    			System.out.println("CLASS: " + groupId + "." + className );
    		}
    	}
    }
    
    public static boolean hasBeenInited(){
    	return inited;
    }
    
    
    /*
     *  METADATA ACCESSORS
     */
    
    //lookup all metadata associated with a class
    static Properties getClassProperties(String groupId, String className){
        // Returns null both when the group is unknown and, via the group, when the class name is
        // unknown; each case prints its own message.
        RegisteredObjectGroup<? extends ComputationUnit> g = groups.get(groupId);
        if (g == null) {
        	System.err.println("Couldn't find group: " + groupId);
        	return null;
        }
        return g.getClassProperties(className);
    }
    
    
    /*
     * QUERY FUNCTIONS
     */
    
    //get registered groups
    public static String[] getValidGroupNames(){
        String[] retval = new String[groups.size()];
        int i=0;
        for (String groupId : groups.keySet()){
            retval[i++] = groupId;
        }
        return retval;
    }
    public static String[] getValidNamesInGroup(String groupName){
    	RegisteredObjectGroup<? extends ComputationUnit> g = groups.get(groupName);
        if (g == null) {
        	System.err.println("Couldn't find group: " + groupName);
        	return null;
        }
        return g.getClassNames();
    }
    
    
    /*
     * INSTANTIATION
     */
    
    public static ComputationUnit getInstance(String groupId, String className) throws Exception{
    	RegisteredObjectGroup<? extends ComputationUnit> g = groups.get(groupId);
    	if (g == null) {
    		throw new Exception("Seatch for Unregistered Group: " + groupId);
    	}
    	
    	// A null here covers both an unregistered name and a failed construction, so both surface
    	// as the same exception message.
    	ComputationUnit retval = g.getInstanceOfClass(className);
    	if (retval == null){
    		throw new Exception("Seatch for Unregistered: " + groupId + "." + className);
    	}
        return retval;
    }
    
    /*
     * HELP RETRIEVAL
     */
    
    public static String getHTMLHelp(String groupId, String className){
    	RegisteredObjectGroup<? extends ComputationUnit> g = groups.get(groupId);
        if (g == null) {
        	System.err.println("Couldn't find group: " + groupId);
        	return null;
        }
        // For render tree nodes a null or unknown className still yields a page; the other groups
        // send a null className to their placeholder page and an unknown one to the base lookup,
        // which returns null.
        return g.getHTMLHelpPageForClass(className);
    }
}
