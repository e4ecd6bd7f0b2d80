package com.valmeto.isp.domainconfigurationservice;

import com.valmeto.isp.corecommon.exceptions.ISPException;
import com.valmeto.isp.domainconfigurationservice.exceptions.DuplicateEntryException;
import com.valmeto.isp.domainconfigurationservice.exceptions.ObjectNotFoundException;
import com.valmeto.isp.metadata.domainconfigurationservice.Grid;

import java.util.List;

/**
 * Contract for grid configuration API.
 */
public interface GridConfiguration {

	/**
	 * Add grid to domain configurations.
	 *
	 * @param grid
	 * @param path
	 * @throws DuplicateEntryException
	 * @throws ObjectNotFoundException
	 */
	void addGrid(Grid grid, String path) throws DuplicateEntryException, ObjectNotFoundException, ISPException;

	/**
	 * Remove grid by specified name.
	 *
	 * @param gridName
	 * @throws ObjectNotFoundException
	 */
	void removeGrid(String gridName) throws ObjectNotFoundException, ISPException;

	/**
	 * Update the grid with newGrid.
	 *
	 * @param newGrid
	 * @throws ObjectNotFoundException
	 */
	void updateGrid(Grid newGrid) throws ObjectNotFoundException, ISPException;

	/**
	 * Get grid by specified name.
	 *
	 * @param gridName
	 * @throws ObjectNotFoundException
	 */
	Grid getGrid(String gridName) throws ObjectNotFoundException, ISPException;

	/**
	 * Get list of names for all grids in the domain configurations.
	 *
	 * @return list of grid names
	 */
	List<String> listGridNames() throws ISPException;


}
